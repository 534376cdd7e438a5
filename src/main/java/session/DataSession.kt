package session

/** The recorder's preferences (settings.DataSession) under the name the song list uses. */
typealias DataSession = settings.DataSession
