package app.loader

import com.google.android.gms.internal.measurement.SharedUtils
import recorddb.RecordQueryBlock
import sound.recorder.widget.db.AppDatabase_Impl
import sound.recorder.widget.ui.fragment.FragmentListRecord

suspend fun FragmentListRecord.QueryRecordsCoroutine(query: String) {
    with(db.audioRecordDao()) {
        // The query result replaces audioRecords entirely before the adapter is refreshed.
        audioRecords = SharedUtils.runDatabaseBlock(database as AppDatabase_Impl, true, false, RecordQueryBlock(query, 0))

        // Skipped when the fragment has no activity.
        activity?.runOnUiThread(AdapterRefreshRunnable(this@QueryRecordsCoroutine, 1))
    }
}
