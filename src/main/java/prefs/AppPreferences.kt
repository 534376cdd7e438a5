package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings file (the default preferences): the volumes "volumeAudio"/"volumeMusic" and the
 * background colour "backgroundColor" live here; the colour picker keeps "color" in "color_pick".
 */
class AppPreferences(context: Context) {
    private val context = context.applicationContext

    fun getPreferences(): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
