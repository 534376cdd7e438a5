/*
 * Holds one video row's views and opens the tapped video in whichever app handles the vnd.youtube
 * URI scheme. The position indexes the fragment's videos list, not the adapter's. A failure to
 * start the activity is shown as an error snackbar in the fragment's activity instead of crashing.
 */
package app.list

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import recycler.RecyclerViewHolder
import sound.recorder.widget.R

class VideoViewHolder(
    val adapter: VideoAdapter,
    itemView: View
) : RecyclerViewHolder(itemView),
    View.OnClickListener {

    val titleView: TextView = itemView.findViewById(R.id.textViewTitle)
    val subtitleView: TextView = itemView.findViewById(R.id.textViewSubtitle)
    val durationView: TextView = itemView.findViewById(R.id.textViewDuration)
    val thumbnailView: ImageView = itemView.findViewById(R.id.imageViewThumbnail)

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View?) {

        val pos = adapterPosition

        if (pos != -1) {

            val videoItem = adapter.fragment.videos.get(pos)

            // The item's url is appended after the scheme, so a url value of abc becomes
            // vnd.youtube:abc.
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("vnd.youtube:${videoItem.url}")
            )

            try {
                adapter.fragment.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                adapter.fragment.showErrorSnackbar(adapter.fragment.activity, ex.message.toString())
            } catch (ex: Exception) {
                adapter.fragment.showErrorSnackbar(adapter.fragment.activity, ex.message.toString())
            }
        }

    }

}
