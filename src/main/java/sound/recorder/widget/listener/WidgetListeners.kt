package sound.recorder.widget.listener

/** A recorder widget, told by the name sheet to save or cancel the recording. */
interface RecordingEventListener {
    fun saveRecording(filePath: String, fileName: String?, rename: Boolean)
    fun onRecordCanceled()
}

/** A recorder widget, asked by the song sheet to play or stop a song. */
interface RecordingSessionListener {
    fun startPlayback(path: String?)
    fun stopPlayback()
}

/** A recorder widget, told when its song has played to the end. */
interface PlaybackListener {
    fun onPlaybackCompleted()
}

/** The recorder widget now showing, told the title of the song picked in the sheet. */
interface RecorderListener {
    fun onTrackSelected(title: String?)
}

/** The open song sheet, told when the widget's player starts or stops (its rotating icon). */
interface PlayerStopListener {
    fun onStartLoading()
    fun onStopLoading()
}
