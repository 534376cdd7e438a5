/*
 * Searches records with the query through the DAO, keeps the matches on the activity and shows
 * them through its adapter on the UI thread.
 */
package b7

import sound.recorder.widget.ui.activity.ListingActivity

class ListingRecordsSearcher(
    private val activity: ListingActivity,
    private val query: String
) {
    suspend operator fun invoke() {
        activity.audioRecords = activity.db.recordDao().search(query)
        activity.runOnUiThread {
            activity.audioRecorderAdapter.setRecords(activity.audioRecords)
        }
    }
}
