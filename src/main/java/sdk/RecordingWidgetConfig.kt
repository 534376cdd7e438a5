package sdk

/** The recording widget's settings, saved as JSON under "recordingWidget" by the launcher. */
data class RecordingWidgetConfig(
    val color: String,
    val isEnabled: Boolean,
    val isPauseResumeVisible: Boolean,
    val isStopVisible: Boolean,
    val isShortcutDialogEnable: Boolean,
)
