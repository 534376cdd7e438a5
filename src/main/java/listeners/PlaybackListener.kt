package listeners

/** A screen that takes a new playing volume (0..1). */
interface PlaybackListener {
    fun onVolumeChanged(value: Float?)
}
