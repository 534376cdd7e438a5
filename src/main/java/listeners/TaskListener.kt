/*
 * One class serves both task callbacks; kind selects which one acts, and target must match it: a
 * one-argument function for 13, a Fragment for 14.
 */
package listeners

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/** Task listeners: kind 13 hands the result to the function target, kind 14 shows a failure on the target fragment. */
class TaskListener(private val target: Any, private val kind: Int) : OnSuccessListener<Any?>, OnFailureListener {
    /**
     * Any other kind ignores the result; a kind-13 target that is not a function throws
     * ClassCastException.
     */
    override fun onSuccess(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        if (kind == 13) (target as (Any?) -> Unit)(result)
    }

    override fun onFailure(e: Exception) {
        val context = (target as? Fragment)?.context
        // A detached fragment has no context, so the failure is then dropped; a null message shows
        // as "null".
        if (kind == 14 && context != null) Toast.makeText(context, e.message.toString(), Toast.LENGTH_SHORT).show()
    }
}
