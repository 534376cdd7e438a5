/*
 * Binds VideoItem entries to video rows that show a title, a description, a publish date and a
 * thumbnail, and gives each row a VideoViewHolder that opens the video on tap. The adapter keeps
 * its own videos list while clicks read the fragment's list, so both must hold the same items in
 * the same order.
 */
package app.list

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import java.util.ArrayList
import model.VideoItem
import recycler.RecyclerAdapter
import recycler.RecyclerViewHolder
import sound.recorder.widget.R
import sound.recorder.widget.ui.fragment.FragmentVideo

class VideoAdapter(

    var videos: ArrayList<VideoItem>,
    val fragment: FragmentVideo

) : RecyclerAdapter() {

    override fun getItemCount() = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.video, parent, false)

        return VideoViewHolder(this,view)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {

        val vh = holder as VideoViewHolder

        // A position of -1 is guarded against before indexing, so the list lookup is never made
        // with it.
        if (position != -1) {

            val video = videos[position]

            vh.titleView.text = video.title
            vh.subtitleView.text = video.description
            vh.durationView.text = video.datePublish

            // Only a thumbnail other than the empty string is handed to Coil.
            if (video.thumbnail != "") {

                Log.d("mmmm",video.thumbnail.toString())

                // Coil loads the image off the main thread and sets it once decoded.
                vh.thumbnailView.load(video.thumbnail)
            }
        }

    }

}
