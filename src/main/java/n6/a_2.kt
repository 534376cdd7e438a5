/*
 * m returns the child with the given id under rootView, or null when there is none.
 */
package n6

import android.view.View
import androidx.viewbinding.ViewBindings

/** The view lookup of the black recorder widget under the name it calls: AndroidX's ViewBindings. */
object a_2 {
    fun <T : View> m(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)
}
