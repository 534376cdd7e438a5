package audio

/** An instrument screen's sound volume, set from the recorder's volume dialog (0.0 to 1.0). */
interface AudioDataHandler {
    fun onDataUpdated(volume: Float)
}
