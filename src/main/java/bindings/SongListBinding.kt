package bindings

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of layout song_list, filled in by FragmentListSong once it has found each of them. */
class SongListBinding(val kind: Int) {
    lateinit var root: ConstraintLayout
    lateinit var btnAddToPlaylist: ImageView
    lateinit var btnOn: AppCompatButton
    lateinit var btnOff: AppCompatButton
    lateinit var btnPlayPause: AppCompatButton
    lateinit var btnPrevious: AppCompatButton
    lateinit var btnAutoPlay: ImageView
    lateinit var songList: ListView
    lateinit var playerLayout: LinearLayout
    lateinit var progressLikeSong: SeekBar
    lateinit var currentDuration: TextView
    lateinit var totalDuration: TextView

    /** The rotating disc (btnAutoPlay) under the name the song player's updater uses. */
    val discImage: ImageView get() = btnAutoPlay

    /** The play button (btnOff) under the name the song player's updater uses. */
    val playButton: AppCompatButton get() = btnOff
}
