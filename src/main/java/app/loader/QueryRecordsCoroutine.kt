/*
 * Replaces audioRecords with the DAO's search results for the query, then posts an adapter refresh
 * to the UI thread if an activity is attached.
 */
package app.loader

import sound.recorder.widget.ui.fragment.FragmentListRecord

suspend fun FragmentListRecord.QueryRecordsCoroutine(query: String) {
    with(db.audioRecordDao()) {
        audioRecords = search(query)

        activity?.runOnUiThread(AdapterRefreshRunnable(this@QueryRecordsCoroutine, 1))
    }
}
