/*
 * Holds pianika_simple's views as public fields: all but one are passed in by whoever builds the
 * binding, and the eight numbered buttons and the six instrument buttons are separate fields.
 */
package id

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentContainerView
import galremex.music.instrument.R
import sound.recorder.widget.util.MusicAnimationView

/** The view binding of layout pianika_simple (SimpleMelodicaFragment). */
class PianikaSimpleBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val bannerID: FrameLayout,
    @JvmField val btn1: AppCompatButton,
    @JvmField val btn2: AppCompatButton,
    @JvmField val btn3: AppCompatButton,
    @JvmField val btn4: AppCompatButton,
    @JvmField val btn5: AppCompatButton,
    @JvmField val btn6: AppCompatButton,
    @JvmField val btn7: AppCompatButton,
    @JvmField val btn8: AppCompatButton,
    @JvmField val btnAngklung: AppCompatButton,
    @JvmField val btnDrumb: AppCompatButton,
    @JvmField val btnFlute: AppCompatButton,
    @JvmField val btnGendang: AppCompatButton,
    @JvmField val btnPianika: AppCompatButton,
    @JvmField val btnXylophone: AppCompatButton,
    @JvmField val fragmentFileViewer: FragmentContainerView,
    @JvmField val ivStop: ImageView,
    @JvmField val rootLayout: RelativeLayout,
    @JvmField val musicView: MusicAnimationView,
    @JvmField val progressCustom: RelativeLayout
) {
    /**
     * llView alone is looked up from root when the binding is built, so pianika_simple must
     * contain llView or construction fails on the null check.
     */
    @JvmField val llView: RelativeLayout = root.findViewById(R.id.llView)
}
