/*
 * Wraps the pianika_besar layout. bind takes its RelativeLayout root and the private constructor
 * looks up each child once, so a binding can only be made through inflate or bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentContainerView
import galremex.music.instrument.R
import galremex.music.instrument.pianikamedium.keyboard.PianoKeyBoardZaif

/** The view binding of layout pianika_besar (PianikaBesarFragment). */
class PianikaBesarBinding private constructor(val root: RelativeLayout) {
    val rootLayout: RelativeLayout = root.findViewById(R.id.rootLayout)
    val seekBar: SeekBar = root.findViewById(R.id.seekBar)
    /**
     * The keyboard is the custom PianoKeyBoardZaif view. The view behind this id must be of that
     * class, or the assignment fails with a cast error.
     */
    val keyboard: PianoKeyBoardZaif = root.findViewById(R.id.keyboard)
    val ivColorPicker: AppCompatButton = root.findViewById(R.id.iv_colorPicker)
    val ivRightArrow: ImageView = root.findViewById(R.id.iv_right_arrow)
    val ivLeftArrow: ImageView = root.findViewById(R.id.iv_left_arrow)
    val ivNode: AppCompatButton = root.findViewById(R.id.iv_node)
    val ivNoteList: AppCompatButton = root.findViewById(R.id.iv_note_list)
    val ivStop: ImageView = root.findViewById(R.id.ivStop)
    val tvRunningText: TextView = root.findViewById(R.id.tvRunningText)
    /**
     * A FragmentContainerView, so a fragment can be placed into it by this id.
     */
    val fragmentFileViewer: FragmentContainerView = root.findViewById(R.id.fragmentFileViewer)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): PianikaBesarBinding =
            bind(inflater.inflate(R.layout.pianika_besar, parent, attach))

        @JvmStatic
        fun bind(view: View): PianikaBesarBinding = PianikaBesarBinding(view as RelativeLayout)
    }
}
