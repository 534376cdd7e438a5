/*
 * Starts the tapped song through the fragment's callback and passes its name to the recorder
 * widget's listener; each call is skipped when its receiver is unset.
 */
package ie

import android.view.View
import android.widget.AdapterView
import sound.recorder.widget.holder.RecorderHolder
import sound.recorder.widget.ui.fragment.FragmentSheetListSong

/** A tapped song in the sheet plays through the widget, and its title goes to the widget showing. */
class SongItemClickListener(private val kind: Int, private val fragment: FragmentSheetListSong) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // One position indexes both the path in selectedSongs and the title in songNames;
        // LoadSongsTask fills the two lists in step.
        fragment.callback?.startPlayback(fragment.selectedSongs[position] as String?)
        RecorderHolder.listener?.onTrackSelected(fragment.songNames[position] as String?)
    }
}
