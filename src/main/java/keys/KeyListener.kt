/*
 * Remembers the stream id AudioPlayer returns for each pressed index and stops that stream when
 * the index is released.
 */
package keys

import audio.AudioPlayer

/** Plays a keyboard key's sample from the shared pool while the key is held. */
open class KeyListener {
    private val streams = HashMap<Int, Int>()

    open fun onKeyPressed(index: Int) {
        streams[index] = AudioPlayer.getInstance().play(index)
    }

    open fun onKeyReleased(index: Int) {
        // Releasing an index that was never pressed finds no stream and stops nothing.
        streams.remove(index)?.let { AudioPlayer.getInstance().stop(it) }
    }
}
