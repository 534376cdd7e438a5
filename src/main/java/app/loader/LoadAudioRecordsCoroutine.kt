package app.loader

import app.support.MappingFunction
import com.google.android.gms.internal.measurement.SharedUtils
import sound.recorder.widget.db.AppDatabase_Impl
import sound.recorder.widget.ui.fragment.FragmentListRecord

/** Reads the audio records from the database into audioRecords. */
suspend fun FragmentListRecord.LoadAudioRecordsCoroutine() {
    // audioRecords is replaced by the block's result; the adapter is not refreshed here.
    audioRecords = with(db.audioRecordDao()) {
        SharedUtils.runDatabaseBlock(database as AppDatabase_Impl, true, false, MappingFunction(3))
    }
}
