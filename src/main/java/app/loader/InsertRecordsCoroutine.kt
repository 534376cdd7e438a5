package app.loader

import com.google.android.gms.internal.measurement.SharedUtils
import coroutines.CoroutineLauncher
import recorddb.RecordListBlock
import sound.recorder.widget.db.AppDatabase_Impl
import sound.recorder.widget.ui.fragment.FragmentListRecord

suspend fun FragmentListRecord.InsertRecordsCoroutine(audioRecordDbs: ArrayList<*>) {
    with(db.audioRecordDao()) {
        SharedUtils.runDatabaseBlock(database as AppDatabase_Impl, false, true, RecordListBlock(0, this, audioRecordDbs))

        // An empty list is reloaded from the database in a new scope; otherwise the current list
        // is redrawn without rereading.
        if (audioRecords.isEmpty()) {
            CoroutineLauncher.launch(CoroutineLauncher.newScope()) {
                RefreshAdapterCoroutine()
            }
        } else {
            // When the fragment has no activity, no refresh happens.
            activity?.runOnUiThread(AdapterRefreshRunnable(this@InsertRecordsCoroutine, 0))
        }
    }
}
