package launcher

import androidx.fragment.app.FragmentActivity

/** The recorder's close button: leaves the recorder for the host's previous screen. */
object ActivityLauncher {
    @JvmStatic
    fun launch(activity: FragmentActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
