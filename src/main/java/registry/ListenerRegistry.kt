package registry

import helpers.ViewHelper

/** Listeners that screens register for others to call. */
object ListenerRegistry {
    /** A listener.NoteSelectionListener: gets the note used from the notes sheet. */
    @JvmField
    var noteListener: Any? = null

    /** The keyboard screen now shown (ViewHelper.activeListener), an audio.AudioDataHandler: it takes the recorder's instrument volume. */
    val onAudioData: Any?
        get() = ViewHelper.activeListener
}
