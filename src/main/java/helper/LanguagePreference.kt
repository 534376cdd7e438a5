/*
 * Constructing an instance stores the preferences in a static field; the companion functions then
 * work without a Context.
 */
package helper

import android.content.Context
import android.content.SharedPreferences

/** Holds the language the widget applies, under "defaultLanguage". */
class LanguagePreference(context: Context) {
    init {
        preferences = context.getSharedPreferences("language", Context.MODE_PRIVATE)
    }

    companion object {
        private var preferences: SharedPreferences? = null

        /**
         * Calling these before any instance is built throws, since preferences is still null.
         */
        @JvmStatic fun getPreferences(): SharedPreferences = preferences!!

        @JvmStatic fun setLanguage(language: String) {
            getPreferences().edit().putString("defaultLanguage", language).apply()
        }
    }
}
