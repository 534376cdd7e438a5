package app.loader

import android.database.Cursor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.InstrumentItem
import sound.recorder.widget.ui.fragment.FragmentListSong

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
        // them.
        for (i in 0 until audioList.size) {
            title = audioList[i].datePublish.toString()
            artist = audioList[i].description.toString()
            path = audioList[i].thumbnail.toString()
            fragment.getSongPaths().add(artist)
            fragment.getSongTitles().add(title)
            fragment.getSongItems().add(path)
        }
    }
        try {
            // Runs in its own main scope, detached from the caller's scope
            MainScope().launch {
                // A cursor with no rows skips paging; populateList then uses only the entries
                // added above.
                if (!cursor?.moveToFirst()!!)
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
            fragment.logError(e.message.toString())
        }
    }
