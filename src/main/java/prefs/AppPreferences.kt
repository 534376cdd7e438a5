package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings file, under every name the screens give it: "backgroundColor" (Int, -1 = unset)
 * and "animation" (Boolean).
 */
class AppPreferences(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    init {
        stored = preferences
    }

    fun getPreferences(): SharedPreferences = preferences

    fun getDefaultPreferences(): SharedPreferences = preferences

    fun isAnimationEnabled(): Boolean = preferences.getBoolean("animation", false)

    fun getBackgroundColor(): Int = preferences.getInt("backgroundColor", -1)

    companion object {
        /** The file the last helper opened, for the callers that read it statically. */
        private var stored: SharedPreferences? = null

        @JvmStatic
        fun getStoredColor(): Int = stored?.getInt("backgroundColor", -1) ?: -1
    }
}
