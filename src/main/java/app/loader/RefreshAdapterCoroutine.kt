package app.loader

import coroutines.CoroutineLauncher
import coroutines.DispatcherHolder
import sound.recorder.widget.ui.fragment.FragmentListRecord

suspend fun FragmentListRecord.RefreshAdapterCoroutine() {
    // The load finishes on the background dispatcher before setRecords reads the new list.
    CoroutineLauncher.runInContext(DispatcherHolder.background) { LoadAudioRecordsCoroutine() }
    audioRecorderAdapter.setRecords(audioRecords)
}
