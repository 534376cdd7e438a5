/*
 * Fills AudioPlayer's shared soundIds array so that slot i holds the pool id for resIds[i].
 * soundIds needs at least as many slots as there are resources.
 */
package sound

import android.content.Context
import audio.AudioPlayer

/**
 * Loads each raw sample into the player's pool, key by key, storing the pool ids in
 * AudioPlayer.soundIds. kind names the set (1 the "audio1" samples, 0 the default ones).
 */
class SoundLoader(
    private val player: AudioPlayer,
    private val resIds: IntArray,
    private val context: Context?,
    private val kind: Int
) : Runnable {
    override fun run() {
        val ids = AudioPlayer.soundIds
        resIds.forEachIndexed { i, res ->
            val pool = player.soundPool ?: return
            ids[i] = pool.load(context, res, 1)
        }
    }
}
