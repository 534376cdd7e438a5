package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import sound.recorder.widget.tools.RecorderWaveformView

/**
 * View binding of widget_record_horizontal_new, its fields in the ids' alphabetical order: a root,
 * b coverBtn, c deleteBtn, d doneBtn, e linearLayout, f listBtn, g llRecordBackground (the root), h noteBtn,
 * i playerView, j recordBtn, k recordText, l rlRecord, m running_text, n settingBtn, o songBtn, p timerView,
 * q tvMySong.
 */
class RecordHorizontalNewBinding(
    val a: RelativeLayout, val b: RelativeLayout, val c: ImageView, val d: ImageView, val e: LinearLayout,
    val f: ImageView, val g: RelativeLayout, val h: ImageView, val i: RecorderWaveformView, val j: ImageView,
    val k: TextView, val l: RelativeLayout, val m: TextView, val n: ImageView, val o: ImageView,
    val p: TextView, val q: TextView
)
