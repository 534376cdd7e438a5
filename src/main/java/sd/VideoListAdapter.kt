/*
 * Inflates one row per video and fills in the title, description and publish date, loading the
 * thumbnail with Coil. The list is read as given and never changed here. A tap reaches the
 * listener with the row's position at the moment of the tap.
 */
package sd

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import model.VideoItem
import sound.recorder.widget.R

/** The video sheet's grid (rows of layout video, as VideoAdapter shows them); a tap goes to [listener]. */
class VideoListAdapter(private val videos: List<VideoItem>, private val listener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.video, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val video = videos[position]
        val row = holder.itemView
        row.findViewById<TextView>(R.id.textViewTitle).text = video.title
        row.findViewById<TextView>(R.id.textViewSubtitle).text = video.description
        // The duration view is given datePublish.
        row.findViewById<TextView>(R.id.textViewDuration).text = video.datePublish
        // Only a non-empty thumbnail is loaded; with an empty one the image view keeps what it
        // already shows.
        if (video.thumbnail != "") row.findViewById<ImageView>(R.id.imageViewThumbnail).load(video.thumbnail)
        // adapterPosition is read at tap time, so rows that have shifted since binding still
        // report their current index. A row being removed reports -1.
        row.setOnClickListener { listener.onItemClick(holder.adapterPosition) }
    }
}
