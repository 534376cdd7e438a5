package prefs

/** The recorder's preferences (settings.DataSession) under the name the basuri and settings screens import. */
typealias DataSession = settings.DataSession
