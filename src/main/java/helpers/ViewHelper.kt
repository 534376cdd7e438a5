package helpers

import listeners.PlaybackListener

/** The keyboard screen now shown, for volume changes; set by the screen, cleared when it goes. */
object ViewHelper {
    @JvmField
    var activeListener: PlaybackListener? = null
}
