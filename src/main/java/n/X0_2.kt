package n

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

/** View binding of fragment_home: the background and the six buttons. */
class X0_2(
    val root: RelativeLayout,
    val b: ImageView,
    val a: TextView,
    val c: TextView,
    val d: TextView,
    val e: TextView,
    val f: TextView,
    val g: TextView,
)
