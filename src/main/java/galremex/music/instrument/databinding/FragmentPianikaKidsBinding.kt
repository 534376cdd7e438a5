package galremex.music.instrument.databinding

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton

/**
 * View binding of the Kids screen's layout (fragment_pianika_kids):
 * the eight note buttons a..h, the six instrument labels i..n (angklung, drumb, flute, gendang,
 * pianika, xylophone), the stop icon o and the root p.
 */
class FragmentPianikaKidsBinding(
    val root: RelativeLayout,
    val a: AppCompatButton,
    val b: AppCompatButton,
    val c: AppCompatButton,
    val d: AppCompatButton,
    val e: AppCompatButton,
    val f: AppCompatButton,
    val g: AppCompatButton,
    val h: AppCompatButton,
    val i: TextView,
    val j: TextView,
    val k: TextView,
    val l: TextView,
    val m: TextView,
    val n: TextView,
    val o: ImageView,
    val p: RelativeLayout,
)
