package prefs

import android.content.Context

/** The app's preferences under the name the keyboard screens and the instrument activities use; the kind they may pass names no other file. */
class PreferencesHelper @JvmOverloads constructor(context: Context, kind: Int = 0) : AppPreferences(context)
