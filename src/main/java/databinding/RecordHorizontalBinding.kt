/*
 * Holds the recorder widget's views. The constructor takes them ready-made, and inflate builds
 * them from widget_record_horizontal by looking up each id in constructor order.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import galremex.music.instrument.R
import sound.recorder.widget.tools.RecorderWaveformView

/** View binding of the recorder widget layouts (widget_record_horizontal, _vertical, _horizontal_black). */
class RecordHorizontalBinding(
    val root: ViewGroup,
    val coverBtn: RelativeLayout,
    val deleteBtn: ImageView,
    val doneBtn: ImageView,
    val listBtn: ImageView,
    val llRecordBackground: LinearLayout,
    val noteBtn: RelativeLayout,
    val playerView: RecorderWaveformView,
    val recordBtn: ImageView,
    val recordText: TextView,
    val rlRecord: RelativeLayout,
    val settingBtn: ImageView,
    val songBtn: ImageView,
    val timerView: TextView
) {
    companion object {
        /**
         * Always inflates the horizontal layout. Another layout can still be bound by calling the
         * constructor with its own views, since root only has to be a ViewGroup.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RecordHorizontalBinding {
            val root = inflater.inflate(R.layout.widget_record_horizontal, parent, attachToParent) as ViewGroup
            // Each findViewById takes its type from the constructor parameter in that slot, so the
            // arguments must keep the parameters' order. A swapped pair fails with a cast error,
            // and a missing id fails the null check.
            return RecordHorizontalBinding(
                root, root.findViewById(R.id.coverBtn), root.findViewById(R.id.deleteBtn),
                root.findViewById(R.id.doneBtn), root.findViewById(R.id.listBtn),
                root.findViewById(R.id.llRecordBackground), root.findViewById(R.id.noteBtn),
                root.findViewById(R.id.playerView), root.findViewById(R.id.recordBtn),
                root.findViewById(R.id.recordText), root.findViewById(R.id.rlRecord),
                root.findViewById(R.id.settingBtn), root.findViewById(R.id.songBtn), root.findViewById(R.id.timerView)
            )
        }
    }
}
