/*
 * Routes AudioDataHandler's onDataUpdated to onVolumeChanged, so implementers write only
 * onVolumeChanged.
 */
package listeners

import audio.AudioDataHandler

/** A screen that takes a new playing volume (0..1), also when it comes as the recorder's instrument volume. */
interface VolumeChangeListener : AudioDataHandler {
    fun onVolumeChanged(value: Float?)

    override fun onDataUpdated(volume: Float) = onVolumeChanged(volume)
}
