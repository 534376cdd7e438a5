package galremex.music.instrument.base

import android.app.Activity
import android.app.AlertDialog
import android.content.SharedPreferences
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment

/** Base of the app's screens: message helpers they share. */
open class BaseFragment : Fragment() {

    /** A short message; priority is the log level it is also logged at. */
    fun showMessage(priority: Int, message: String) {
        Log.println(priority, javaClass.simpleName, message)
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    fun showErrorMessage(message: String) {
        Log.e(javaClass.simpleName, message)
        context?.let { Toast.makeText(it, "Error : $message", Toast.LENGTH_SHORT).show() }
    }

    /** The preferences file the screen listens to (the keyboard screens switch it to "color_pick"). */
    var preferences: SharedPreferences? = null

    /** The side-to-side movement of a screen's playing icon, made by prepareView. */
    var panAnimation: Animation? = null

    fun showMessage(message: String) = showMessage(Log.INFO, message)

    fun showErrorDialog(activity: Activity?, message: String) {
        if (activity != null) AlertDialog.Builder(activity).setTitle("Error").setMessage(message)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    /** The navigation bar takes the colour resource. */
    fun applyColorResource(colorRes: Int) {
        activity?.window?.navigationBarColor = requireContext().getColor(colorRes)
    }

    /** The navigation bar takes the screen's new background colour ("#RRGGBB" or "#AARRGGBB"). */
    fun onBackgroundColorChanged(colorHex: String) {
        activity?.window?.navigationBarColor = Color.parseColor(colorHex)
    }

    /** Prepares panAnimation for the view (started while something plays); the view hides when it ends. */
    fun prepareView(view: ImageView?) {
        panAnimation = TranslateAnimation(0f, 24f, 0f, 0f).apply {
            duration = 600
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            interpolator = LinearInterpolator()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) { view?.visibility = View.GONE }
                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }
    }

    /** An error in the log only. */
    fun logError(message: String) {
        Log.e(javaClass.simpleName, message)
    }

    /** A short error message on the given activity (none when it is gone). */
    fun showError(activity: Activity?, message: String) {
        logError(message)
        activity?.let { Toast.makeText(it, "Error : $message", Toast.LENGTH_SHORT).show() }
    }

    /** True when the device has a network to reach the cloud. */
    fun isAvailable(activity: Activity): Boolean = util.AppUtils.isAvailable(activity)
}
