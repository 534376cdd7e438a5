package app.loader

import android.view.View
import android.widget.AdapterView
import sound.recorder.widget.ui.fragment.FragmentListSong

/** A tapped song plays through the view model; the player shows once it is prepared. */
class SongItemClickListener(private val fragment: FragmentListSong) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.getViewModel().startPlayback(fragment.requireContext(), fragment.songPaths[position])
    }
}
