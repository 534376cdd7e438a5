/*
 * On the main thread, copies song entries into the fragment's three parallel lists, first from the
 * given SongItem list and then from every cursor row, and finally has the fragment show them.
 */
package je

import android.database.Cursor
import ce.SongItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import sound.recorder.widget.ui.fragment.FragmentSheetListSong

/** Fills the song sheet's lists from the given songs and the cursor's (title, path) rows, then shows them. */
class LoadSongsTask(
    private val fragment: FragmentSheetListSong,
    private val songs: ArrayList<*>,
    private val cursor: Cursor,
    private val titleIndex: Int,
    private val pathIndex: Int
) {
    fun launch(): Job = MainScope().launch {
        // Entries of the list that are not SongItem are skipped silently.
        for (song in songs) if (song is SongItem) add(song.title, song.path)
        // use closes the cursor afterwards, also when a read throws, so the cursor cannot be used
        // again after launch.
        cursor.use { while (it.moveToNext()) add(it.getString(titleIndex), it.getString(pathIndex)) }
        FragmentSheetListSong.populateList(fragment)
    }

    private fun add(title: String?, path: String?) {
        fragment.songNames.add(title)
        fragment.selectedSongs.add(path)
        fragment.pendingSongs.add(SongItem(title, path))
    }
}
