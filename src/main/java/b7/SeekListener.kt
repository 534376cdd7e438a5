package b7

import android.widget.SeekBar
import sound.recorder.widget.ui.activity.PlayerActivityWidget
import sound.recorder.widget.ui.fragment.FragmentListSong

/** A seek bar moved by the user seeks its player. Kind 0: PlayerActivityWidget; 1: FragmentListSong. */
class SeekListener(private val target: Any, private val kind: Int) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        when (kind) {
            0 -> (target as PlayerActivityWidget).mediaPlayer.seekTo(progress)
            else -> (target as FragmentListSong).getViewModel().player?.seekTo(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
