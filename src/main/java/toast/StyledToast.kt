/*
 * Returns the toast without showing it, so the caller must call show(). type does not affect its
 * look or length.
 */
package toast

import android.content.Context
import android.widget.Toast

/** The app's message toast (type 1 success, 2 error), shown as a plain toast. */
object StyledToast {
    @JvmStatic
    fun makeText(context: Context, message: String, type: Int): Toast =
        Toast.makeText(context, message, Toast.LENGTH_SHORT)
}
