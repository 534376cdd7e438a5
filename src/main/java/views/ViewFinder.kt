/*
 * Offers a findViewById lookup that tolerates a null root and is static for Java callers.
 */
package views

import android.view.View

object ViewFinder {
    /** The view with this id among the root's descendants, or null. */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View?, id: Int): T? = rootView?.findViewById(id)
}
