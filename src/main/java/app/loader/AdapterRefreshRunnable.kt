/*
 * A Runnable that passes FragmentListRecord's audioRecords, as they stand when it runs, to
 * audioRecorderAdapter. The insert coroutine posts it with kind 0 and the query coroutine with
 * kind 1.
 */
package app.loader

import sound.recorder.widget.ui.fragment.FragmentListRecord

/** runOnUiThread { audioRecorderAdapter.setRecords(...) } Runnables of FragmentListRecord. */
class AdapterRefreshRunnable(
    private val record: FragmentListRecord,
    private val kind: Int,
) : Runnable {
    override fun run() {
        // Both kinds make the same call.
        when (kind) {
            0 -> record.audioRecorderAdapter.setRecords(record.audioRecords)
            else -> record.audioRecorderAdapter.setRecords(record.audioRecords)
        }
    }
}
