package app.loader

import android.database.Cursor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.InstrumentItem
import sound.recorder.widget.ui.fragment.FragmentListSong
import sound.recorder.widget.ui.fragment.FragmentListSong.Companion.populateList

fun CoroutineScope.launchLoadSongs(
    fragment: FragmentListSong,
    audioList: ArrayList<InstrumentItem>,
    cursor: Cursor?,
    currentPage: Int,
    pageSize: Int) = launch {

    withContext(Dispatchers.IO) {
        var title = ""
        var artist = ""
        var path = ""
        // Each item adds one entry to each of the three fragment lists, so index i matches across
        // them: the title, the file path and the item itself.
        for (i in 0 until audioList.size) {
            title = audioList[i].datePublish.toString()
            artist = audioList[i].description.toString()
            path = audioList[i].thumbnail.toString()
            fragment.songPaths.add(path)
            fragment.songTitles.add(title)
            fragment.songItems.add(audioList[i])
        }
    }
        try {
            // Runs in its own main scope, detached from the caller's scope
            MainScope().launch {
                // A cursor with no rows skips paging; populateList then uses only the entries
                // added above.
                if (cursor?.moveToFirst() != true)
                    populateList(fragment)
                else {
                    withContext(Dispatchers.IO) {
                        loadCursorPage(currentPage, pageSize, cursor, fragment)
                    }
                    populateList(fragment)
                }
                // Set on both branches, only after populateList has run.
                fragment.getViewModel().setIsLoaded(true)
            }
        } catch (e: java.lang.Exception) {
            FragmentListSong.logError(e.message.toString())
        }
    }

/**
 * Reads every row from the current one on, then closes the cursor. The caller's currentPage and
 * pageSize are the cursor's title and file-path column indexes.
 */
fun loadCursorPage(titleColumn: Int, dataColumn: Int, cursor: Cursor, fragment: FragmentListSong) {
    cursor.use {
        do {
            fragment.songTitles.add(it.getString(titleColumn))
            fragment.songPaths.add(it.getString(dataColumn))
        } while (it.moveToNext())
    }
}
