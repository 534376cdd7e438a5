/*
 * Inserts a batch of records through the DAO, then refreshes the activity's adapter. If the
 * activity's in-memory list is empty, it is reloaded from the database before the adapter update.
 * Otherwise the adapter gets the existing list and, when the activity's showAd flag is set, the
 * rewarded ad is shown or, if none is loaded yet, a load is requested.
 */
package b7

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sound.recorder.widget.db.AudioRecord
import sound.recorder.widget.ui.activity.ListRecordActivity

class RecordsSaver(
    private val activity: ListRecordActivity,
    private val records: ArrayList<AudioRecord>
) {
    suspend operator fun invoke() {
        val appDatabase = activity.db
        val dao = appDatabase.recordDao()

        dao.insert(records)

        if (activity.audioRecords.isEmpty()) {
            // withContext keeps the database read on the Default dispatcher, while the adapter
            // call after it runs back on MainScope's main dispatcher.
            MainScope().launch {
                withContext(Dispatchers.Default) {
                    val database = activity.db
                    val records = database.recordDao().getRecords()
                    activity.audioRecords = records
                }
                activity.audioRecorderAdapter.setRecords(activity.audioRecords)
            }
        } else {
            activity.runOnUiThread {
                activity.audioRecorderAdapter.setRecords(activity.audioRecords)
                try {
                    if (activity.showAd) {
                        Log.d("yametere", "show")
                        val ar = activity.rewardedAd
                        if (ar != null) {
                            ar.show(activity) {
                            }
                        } else {
                            Log.d("yametere", "The rewarded ad wasn't ready yet.")
                            activity.loadRewardedAd()
                        }
                    }

                } catch (e: java.lang.Exception) {
                    e.message
                }

            }

        }

    }
}
