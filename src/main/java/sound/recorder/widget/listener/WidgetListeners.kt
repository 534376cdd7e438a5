/*
 * Callback contracts with no default bodies, so an implementer must provide every method.
 */
package sound.recorder.widget.listener

/** A recorder widget, told by the name sheet to save or cancel the recording. */
interface RecordingEventListener {
    fun saveRecording(filePath: String, fileName: String, rename: Boolean)
    fun onRecordCanceled()
}

/** The open song sheet, told when the widget's player starts or stops (its rotating icon). */
interface PlayerStopListener {
    fun onStartLoading()
    fun onStopLoading()
}
