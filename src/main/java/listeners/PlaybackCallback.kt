package listeners

/** A screen that takes the note picked in the cloud notes sheet (receivers.NoteReceiver), under the name the keyboard screens use. */
typealias PlaybackCallback = receivers.NoteReceiver
