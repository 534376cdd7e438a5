package registry

/** Listeners that screens register for others to call. */
object ListenerRegistry {
    /** A listener.NoteSelectionListener: gets the note used from the notes sheet. */
    @JvmField
    var noteListener: Any? = null
}
