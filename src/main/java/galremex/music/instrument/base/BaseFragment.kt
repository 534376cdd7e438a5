package galremex.music.instrument.base

import android.app.Activity
import android.content.SharedPreferences
import android.util.Log
import android.view.animation.Animation
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import data.Note
import org.json.JSONObject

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

    // Members of the instrument screens that host the recorder widget (Medium, SimpleMelodica, Besar)

    /** The spinning stop icon's rotation. */
    @JvmField var panAnimation: Animation? = null
    /** The "color_pick" file (key "color": the keyboard tint). */
    @JvmField var colorPreferences: SharedPreferences? = null
    /** The app's settings ("backgroundColor", "animation"). */
    @JvmField var sharedPreferences: SharedPreferences? = null

    /** Logged only. */
    fun handleError(message: String) {
        Log.e(javaClass.simpleName, message)
    }

    fun showError(message: String?) = showErrorMessage(message.toString())

    fun showError(activity: Activity?, message: String) {
        Log.e(javaClass.simpleName, message)
        activity?.let { Toast.makeText(it, "Error : $message", Toast.LENGTH_SHORT).show() }
    }

    fun showMessage(activity: Activity?, message: String) {
        activity?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    /** Puts fragment into the container with this id (a view of this screen) in place of what it held. */
    fun replaceFragment(containerViewId: Int, fragment: Fragment?) {
        try {
            activity?.supportFragmentManager?.beginTransaction()?.replace(containerViewId, fragment!!)?.commit()
        } catch (e: Exception) {
            handleError(e.message.toString())
        }
    }

    /** The note's text: a note whose text is itself a note's JSON gives that note's text. */
    fun formatNote(note: Note?): String = try {
        JSONObject(note?.note.toString())
        Gson().fromJson(note?.note, Note::class.java).note.toString()
    } catch (e: Exception) {
        note?.note.toString()
    }
}
