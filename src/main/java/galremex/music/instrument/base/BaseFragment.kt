/*
 * Gives every screen fragment shared helpers: toasts and log lines, error dialogs, navigation bar
 * colouring, fragment replacement, a playing icon's animation and decoding of notes whose body
 * holds a Note's JSON. The toast helpers skip the toast once the fragment is detached, so only the
 * log line remains. Short-named methods return the Fragment's own activity, context and lifecycle
 * owner under other names. The preference and animation fields are shared state that subclasses
 * fill in and read.
 */
package galremex.music.instrument.base

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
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
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import data.Note
import org.json.JSONObject

/** Base of the app's screens: message helpers they share. */
open class BaseFragment : Fragment() {

    /** The Fragment calls under the names the screens' code uses (two namings). */
    fun E(): FragmentActivity? = activity
    /**
     * The nullable forms return null while the fragment is detached; the require forms (k0, l0, N,
     * O) throw instead.
     */
    fun G(): Context? = context
    fun k0(): FragmentActivity = requireActivity()
    fun l0(): Context = requireContext()
    fun h(): FragmentActivity? = activity
    fun j(): Context? = context
    fun N(): FragmentActivity = requireActivity()
    fun O(): Context = requireContext()
    /**
     * viewLifecycleOwner throws when the fragment has no view, so o() only works between
     * onCreateView and onDestroyView.
     */
    fun o(): LifecycleOwner = viewLifecycleOwner
    fun r(): Boolean = isAdded

    /** A short message; priority is the log level it is also logged at. */
    fun showMessage(priority: Int, message: String) {
        // The tag is the concrete subclass's simple name, so log lines show which screen logged
        // them. priority is an android.util.Log level such as Log.WARN.
        Log.println(priority, javaClass.simpleName, message)
        // A detached fragment has no context, so only the log line appears.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    fun showErrorMessage(message: String) {
        Log.e(javaClass.simpleName, message)
        context?.let { Toast.makeText(it, "Error : $message", Toast.LENGTH_SHORT).show() }
    }

    /** showErrorMessage under the name the screens' click handlers and volume loaders call. */
    fun showErrorToast(message: String) = showErrorMessage(message)

    /** The preferences file the screen listens to (the keyboard screens switch it to "color_pick"). */
    var preferences: SharedPreferences? = null

    /** The side-to-side movement (or rotation) of a screen's playing icon, made by prepareView. */
    @JvmField var panAnimation: Animation? = null

    /** panAnimation under the name the big keyboard's code uses (its turning record). */
    var rotateAnimation: Animation?
        get() = panAnimation
        set(value) { panAnimation = value }

    fun showMessage(message: String) = showMessage(Log.INFO, message)

    fun showErrorDialog(activity: Activity?, message: String) {
        // A null activity shows nothing. The OK button has no listener and only closes the dialog.
        if (activity != null) AlertDialog.Builder(activity).setTitle("Error").setMessage(message)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    /** The navigation bar takes the colour resource. */
    fun applyColorResource(colorRes: Int) {
        // The colour is resolved through the fragment's context, which must be attached.
        activity?.window?.navigationBarColor = requireContext().getColor(colorRes)
    }

    /** The navigation bar takes the screen's new background colour ("#RRGGBB" or "#AARRGGBB"). */
    fun onBackgroundColorChanged(colorHex: String) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, such as one
        // without the leading #.
        activity?.window?.navigationBarColor = Color.parseColor(colorHex)
    }

    /** Prepares panAnimation for the view (started while something plays); the view hides when it ends. */
    fun prepareView(view: ImageView?) {
        // Moves the view 24 pixels to the right and back, 600 ms each way, repeating forever. It
        // runs only once it is started on the view.
        panAnimation = TranslateAnimation(0f, 24f, 0f, 0f).apply {
            duration = 600
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            interpolator = LinearInterpolator()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                // With infinite repeats the animation ends only when it is stopped, and only then
                // is the view hidden.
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
        // Always logged; the toast appears only when an activity is given.
        activity?.let { Toast.makeText(it, "Error : $message", Toast.LENGTH_SHORT).show() }
    }

    /** True when the device has a network to reach the cloud. */
    fun isAvailable(activity: Activity): Boolean = util.AppUtils.isAvailable(activity)
    // Members of the instrument screens that host the recorder widget (Medium, SimpleMelodica, Besar)

    /** The "color_pick" file (key "color": the keyboard tint). */
    @JvmField var colorPreferences: SharedPreferences? = null
    /** The app's settings ("backgroundColor", "animation"). */
    @JvmField var sharedPreferences: SharedPreferences? = null

    /** Logged only. */
    fun handleError(message: String) {
        Log.e(javaClass.simpleName, message)
    }

    /**
     * toString turns a null message into the text "null" before it is shown.
     */
    fun showError(message: String?) = showErrorMessage(message.toString())


    fun showMessage(activity: Activity?, message: String) {
        // Writes no log line, unlike showError; a null activity shows nothing.
        activity?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    /** Puts fragment into the container with this id (a view of this screen) in place of what it held. */
    fun replaceFragment(containerViewId: Int, fragment: Fragment?) {
        try {
            // fragment!! throws on null, and commit throws once the activity's state is saved.
            // Both are caught and only logged, so the container keeps its old content.
            activity?.supportFragmentManager?.beginTransaction()?.replace(containerViewId, fragment!!)?.commit()
        } catch (e: Exception) {
            handleError(e.message.toString())
        }
    }

    /** The note's text: a note whose text is itself a note's JSON gives that note's text. */
    fun formatNote(note: Note?): String = try {
        // Decodes the same way as BaseActivity.getNoteValue: a body that is a JSON object gives
        // its note field, and anything else comes back unchanged. A null note also ends up in the
        // catch.
        JSONObject(note?.note.toString())
        Gson().fromJson(note?.note, Note::class.java).note.toString()
    } catch (e: Exception) {
        note?.note.toString()
    }
}
