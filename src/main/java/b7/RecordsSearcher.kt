/*
 * Searches records with the query through the fragment's audioRecordDao, keeps the matches on the
 * fragment and passes them to its adapter on the UI thread.
 */
package b7

import sound.recorder.widget.ui.fragment.FragmentListRecord

class RecordsSearcher(
    private val activity: FragmentListRecord,
    private val query: String
) {
    suspend operator fun invoke() {
        val database = activity.db
        val dao = database.audioRecordDao()
        activity.audioRecords = dao.search(query)
        activity.runOnUiThread {
            activity.audioRecorderAdapter.setRecords(activity.audioRecords)
        }
    }
}
