package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preference files. Settings (volumes "volumeAudio"/"volumeMusic", "backgroundColor",
 * "animation") live in the default file; the colour picker keeps "color" in "color_pick".
 */
class AppPreferences(context: Context) {
    private val context = context.applicationContext

    fun getSettings(): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /** The file the background colour ("backgroundColor") is kept in: the settings file. */
    fun getColorSettings(): SharedPreferences = getSettings()
}
