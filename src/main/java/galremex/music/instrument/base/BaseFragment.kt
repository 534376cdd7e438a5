package galremex.music.instrument.base

import android.util.Log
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
}
