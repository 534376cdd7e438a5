package app.loader

import sound.recorder.widget.ui.fragment.FragmentListRecord

/** Reads the audio records from the database into audioRecords. */
suspend fun FragmentListRecord.LoadAudioRecordsCoroutine() {
    // audioRecords is replaced by the block's result; the adapter is not refreshed here.
    audioRecords = db.audioRecordDao().getRecords()
}
