/*
 * After a two-second delay, loads the fragment's selected songs unless the "addSong" preference is
 * true, and logs any exception from loading instead of rethrowing it.
 */
package app.loader

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import session.DataSession
import sound.recorder.widget.ui.fragment.FragmentListSong

fun CoroutineScope.launchDelayedAddSong(context: FragmentActivity, fragment: FragmentListSong) = launch {
    delay(2000)
    DataSession(context, 2)
    val sharedPreferences = DataSession.sharedPref
    val nSong = sharedPreferences.getBoolean("addSong", false)

    // A missing "addSong" key counts as false, so the songs still load.
    if (!nSong) {
        var musicList = fragment.selectedSongs

        try {
             fragment.loadSongs(musicList)
        } catch (e: Exception) {

            FragmentListSong.logError(e.message.toString())
        }
    }
}
