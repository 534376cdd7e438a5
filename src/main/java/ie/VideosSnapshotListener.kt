/*
 * Turns each document of a successful query into a VideoItem appended to the sheet's videos, then
 * hides the progress bar and sets a fresh adapter over the whole list.
 */
package ie

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import model.VideoItem
import sd.VideoListAdapter
import sound.recorder.widget.ui.bottomSheet.BottomSheetVideo

/** The "videos" documents fill the sheet's list and its grid. */
class VideosSnapshotListener(private val sheet: BottomSheetVideo) : OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(snapshot: QuerySnapshot) {
        for (document in snapshot.documents) {
            // An absent field stays null, since getString returns null for it; the publish date is
            // read from the lower-case key "datepublish".
            sheet.videos.add(VideoItem().apply {
                title = document.getString("title")
                description = document.getString("description")
                datePublish = document.getString("datepublish")
                thumbnail = document.getString("thumbnail")
                url = document.getString("url")
            })
        }
        // The items are kept even when the sheet has no binding; only the screen update is
        // skipped.
        val binding = sheet.binding ?: return
        binding.progressBar.visibility = android.view.View.GONE
        binding.recyclerView.adapter = VideoListAdapter(sheet.videos, sheet)
    }
}
