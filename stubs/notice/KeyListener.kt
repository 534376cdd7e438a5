// Stand-in for the styled-toast library the widget and the note sheets show their notices with (not served by Maven
// Central): a plain Toast; the type (1 success, 3 error, 4 info) only chose its style there.
package notice

import android.content.Context
import android.widget.Toast

object KeyListener {
    @JvmStatic
    fun make(context: Context, message: String, type: Int, longDuration: Boolean): Toast =
        Toast.makeText(context, message, if (longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
}
