/*
 * Deletes all stored records through the record DAO, then brings the activity's list and adapter
 * in line with the database, doing each adapter update on the UI thread.
 */
package b7

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import sound.recorder.widget.ui.activity.ListingActivity

class ListingRecordsRefresher(
    private val activity: ListingActivity
) {
    suspend operator fun invoke() {
        activity.db.recordDao().clear()

        // An empty list is refilled from the database in a separate coroutine rather than assumed
        // to match the cleared table.
        if (activity.audioRecords.isEmpty()) {
            GlobalScope.launch {
                activity.audioRecords = activity.db.recordDao().getRecords()
                activity.runOnUiThread { activity.audioRecorderAdapter.setRecords(activity.audioRecords) }
            }
        } else {
            activity.runOnUiThread {
                // The table is empty now, and so is the list.
                activity.audioRecords = emptyList()
                activity.audioRecorderAdapter.setRecords(activity.audioRecords)
            }
        }
    }
}
