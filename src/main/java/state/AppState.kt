package state

/** State shared between screens. */
object AppState {
    /** A receivers.NoteReceiver: gets the note picked in the cloud notes sheet. */
    @JvmField
    var noteListener: Any? = null
}
