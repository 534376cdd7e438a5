package galremex.music.instrument.databinding

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentContainerView
import galremex.music.instrument.pianikamedium.keyboard.PianoKeyBoardZaif

/** The view binding of layout pianika_medium (MediumPianikaFragment). */
class g70(
    @JvmField val a: RelativeLayout,
    @JvmField val b: FrameLayout,
    @JvmField val c: EditText,
    @JvmField val d: FragmentContainerView,
    @JvmField val e: AppCompatButton,
    @JvmField val f: AppCompatButton,
    @JvmField val g: AppCompatButton,
    @JvmField val h: ImageView,
    @JvmField val i: ImageView,
    @JvmField val j: PianoKeyBoardZaif,
    @JvmField val k: RelativeLayout,
    @JvmField val l: RelativeLayout,
    @JvmField val m: LinearLayout,
    @JvmField val n: RelativeLayout,
    @JvmField val o: RelativeLayout,
    @JvmField val p: ScrollView
)
