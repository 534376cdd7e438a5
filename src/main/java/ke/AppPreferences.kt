package ke

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's default preferences: "volume" (0..100) for the recorder widget's song, "addSong", and the
 * widget's own flags (note button shown, cover button instead of the song button, background colour).
 */
class AppPreferences(context: Context) {
    init {
        sharedPref = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    fun getPreferences(): SharedPreferences = sharedPref!!

    fun isNoteVisible(): Boolean = getPreferences().getBoolean("noteVisible", true)

    fun isCoverMode(): Boolean = getPreferences().getBoolean("coverMode", false)

    /** "#RRGGBB", tinting the widget's background. */
    fun getThemeColor(): String = getPreferences().getString("widgetColor", null) ?: "#2596BE"

    companion object {
        @JvmField var sharedPref: SharedPreferences? = null
    }
}
