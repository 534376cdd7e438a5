package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings file (the default preferences): "backgroundColor" (Int, -1 when unset), "animation"
 * (Boolean), "loadingDialog" (Boolean). Built with a context, it also serves the static getter.
 */
class AppPreferences(context: Context) {
    init {
        sharedPref = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    fun getPreferences(): SharedPreferences = sharedPref!!

    fun getDefaultPreferences(): SharedPreferences = getPreferences()

    fun isAnimationEnabled(): Boolean = getPreferences().getBoolean("animation", false)

    fun getBackgroundColor(): Int = getPreferences().getInt("backgroundColor", -1)

    companion object {
        @JvmField var sharedPref: SharedPreferences? = null

        /** The stored background colour, -1 when none was chosen. */
        @JvmStatic
        fun getStoredColor(): Int = sharedPref?.getInt("backgroundColor", -1) ?: -1
    }
}
