package registry

/** Listeners that screens register for others to call. */
object ListenerRegistry {
    /** A listener.NoteSelectionListener: gets the note used from the notes sheet. */
    @JvmField
    var noteListener: Any? = null

    /** An audio.AudioDataHandler: the instrument screen that takes the recorder's instrument volume. */
    @JvmField
    var onAudioData: Any? = null
}
