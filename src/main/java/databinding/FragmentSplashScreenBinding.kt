package databinding

import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

/** View binding of fragment_splash_screen. */
class FragmentSplashScreenBinding(
    val root: RelativeLayout,
    val progressBar: ProgressBar,
    val progressText: TextView,
    val tvVersion: TextView,
)
