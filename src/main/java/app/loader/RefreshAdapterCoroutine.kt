/*
 * Reloads audioRecords from the database on the IO dispatcher, then hands them to the adapter on
 * the caller's own context.
 */
package app.loader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sound.recorder.widget.ui.fragment.FragmentListRecord

suspend fun FragmentListRecord.RefreshAdapterCoroutine() {
    withContext(Dispatchers.IO) { LoadAudioRecordsCoroutine() }
    audioRecorderAdapter.setRecords(audioRecords)
}
