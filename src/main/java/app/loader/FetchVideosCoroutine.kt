/*
 * Suspends on a Firestore fetch of the "videos" collection and turns one page of up to 50
 * documents into VideoItem objects. On the main thread it then hides the progress bar and either
 * shows a "No Data" snackbar or hands the page to the fragment and copies it into its videos list.
 * A null snapshot, which includes a null firestore, clears the videos instead. Any exception is
 * logged on the main thread.
 */
package app.loader

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import model.ItemHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import model.VideoItem
import sound.recorder.widget.ui.fragment.FragmentVideo

fun CoroutineScope.launchFetchVideos(fragment: FragmentVideo) = launch {
    try {
        val snapshot = fragment.firestore?.collection("videos")?.get()?.await()
        if (snapshot == null) {
            withContext(Dispatchers.Main) {
                fragment.launchClearVideos()
            }
            return@launch
        }
        val temp = ItemHolder()
        temp.items = ArrayList()
        temp.items = ArrayList()
        var counter = 1
            // Only documents belonging to the current page of 50 are kept
            for (document in snapshot.documents) {
                // The window is set by initialMode: with initialMode 2 it keeps counters 51 to
                // 100, the 51st to 100th documents in snapshot order, and with initialMode 1 it
                // keeps the first 50.
                if (counter <= (fragment.initialMode * 50) && counter > ((fragment.initialMode - 1) * 50)) {

                    val dto = VideoItem()

                    dto.datePublish = document.getString("datepublish")

                    dto.description = document.getString("description")

                    dto.thumbnail =  document.getString("thumbnail")
                    dto.url = document.getString("url")
                    dto.title = document.getString("title")
                    Log.d("title", "${dto.url}-")

                    temp.items.add(dto)
                }
                counter++
            }

        withContext(Dispatchers.Main) {
            (fragment.binding.A as ProgressBar).visibility = View.GONE
            try {
                if (temp.items.isEmpty())
                    fragment.showSnackbar(4, "No Data")
                else {
                    // videos is replaced before it is refilled, so earlier pages are dropped
                    // rather than appended to.
                    fragment.videos = ArrayList()
                    fragment.showVideos(temp)
                    for (i in 0 until temp.items.size) {
                        fragment.videos.add(temp.items[i])
                    }
                    (fragment.binding.B as RecyclerView).visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                fragment.logMessage(e.message.toString())
            }

            // This runs after both the empty branch and a caught exception, so the adapter
            // refreshes in every main-thread outcome.
            fragment.adapter?.notifyDataSetChanged()
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            fragment.logMessage(e.message.toString())
        }
    }
}
