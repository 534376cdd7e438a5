/*
 * Reads settings from one "<package>_preferences" file; every getter opens that same file, and
 * building any instance stores it in sharedPref so static code can read the colour without a
 * context.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preference files. Settings (volumes "volumeAudio"/"volumeMusic", "backgroundColor",
 * "animation") live in the default file; the colour picker keeps "color" in "color_pick".
 */
open class AppPreferences(context: Context) {
    /**
     * Keeping the application context rather than the passed one means an Activity is not held.
     */
    private val context = context.applicationContext

    init {
        sharedPref = getSettings()
    }

    /**
     * The name packageName + "_preferences" in private mode is the same file that
     * PreferenceManager's default preferences use.
     */
    fun getSettings(): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /** The file the background colour ("backgroundColor") is kept in: the settings file. */
    fun getColorSettings(): SharedPreferences = getSettings()

    fun getPreferences(): SharedPreferences = getSettings()

    /** getSettings under the name the big keyboard screen calls. */
    fun settings(): SharedPreferences = getSettings()

    fun getDefaultPreferences(): SharedPreferences = getPreferences()

    /**
     * Animation defaults to off, and the background colour to -1, when nothing was written.
     */
    fun isAnimationEnabled(): Boolean = getPreferences().getBoolean("animation", false)

    fun getBackgroundColor(): Int = getPreferences().getInt("backgroundColor", -1)

    /** The recorder widget's note button is shown. */
    fun isNoteVisible(): Boolean = getPreferences().getBoolean("noteVisible", true)

    /** The recorder widget shows its cover button in place of the song button. */
    fun isCoverMode(): Boolean = getPreferences().getBoolean("coverMode", false)

    /** "#RRGGBB", tinting the recorder widget's background. */
    fun getThemeColor(): String = getPreferences().getString("widgetColor", null) ?: "#2596BE"

    /**
     * sharedPref stays null until the first instance is built, so until then getStoredColor
     * returns -1.
     */
    companion object {
        /** The settings file, once an AppPreferences was made. */
        @JvmField var sharedPref: SharedPreferences? = null

        /** The stored background colour, -1 when none was chosen. */
        @JvmStatic
        fun getStoredColor(): Int = sharedPref?.getInt("backgroundColor", -1) ?: -1
    }
}
