/*
 * Immutable flags, all true by default, so a config built with no arguments shows every control.
 * The getters below store nothing and only rename existing flags.
 */
package sdk

/**
 * The recording widget's settings, saved as JSON under "recordingWidget" by the launcher. Every
 * field has a default, so a stored JSON that lacks one keeps it.
 */
data class RecordingWidgetConfig(
    val color: String = "",
    val isEnabled: Boolean = true,
    val isPauseResumeVisible: Boolean = true,
    val isStopVisible: Boolean = true,
    val isShortcutDialogEnable: Boolean = true,
    val notesVisible: Boolean = true,
    val closeVisible: Boolean = true,
    val filePickerVisible: Boolean = true,
    val deleteVisible: Boolean = true,
    val isSavedSDCardVisibility: Boolean = true,
    val showNewRecordingTour: Boolean = true,
) {
    // Other names of the same flags: the pause step and the save step of the recorder's tour
    val isPauseVisible get() = isPauseResumeVisible
    /**
     * showNextTip follows isPauseResumeVisible, so hiding pause and resume also turns this tip
     * off.
     */
    val showNextTip get() = isPauseResumeVisible
    /**
     * showAnchorTip and active both follow isSavedSDCardVisibility, so all three always agree.
     */
    val showAnchorTip get() = isSavedSDCardVisibility
    val active get() = isSavedSDCardVisibility
}
