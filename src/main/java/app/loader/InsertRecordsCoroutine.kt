/*
 * Stores a batch of records through the DAO, then refreshes the list. It reloads from the database
 * when the in-memory list is empty, or else redisplays the current list on the UI thread.
 */
package app.loader

import app.data.AudioRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sound.recorder.widget.ui.fragment.FragmentListRecord

suspend fun FragmentListRecord.InsertRecordsCoroutine(audioRecordDbs: ArrayList<*>) {
    with(db.audioRecordDao()) {
        @Suppress("UNCHECKED_CAST")
        insert(audioRecordDbs as List<AudioRecord>)

        // The insert does not touch audioRecords, so the else branch shows the list as it was
        // before the insert.
        if (audioRecords.isEmpty()) {
            CoroutineScope(Dispatchers.Default).launch {
                RefreshAdapterCoroutine()
            }
        } else {
            // With no attached activity, nothing is posted.
            activity?.runOnUiThread(AdapterRefreshRunnable(this@InsertRecordsCoroutine, 0))
        }
    }
}
