/*
 * Keeps one process-wide volume listener and a typed wrapper over ViewBindings.findChildViewById,
 * which returns null when no child has the id.
 */
package helpers

import android.view.View
import androidx.viewbinding.ViewBindings
import listeners.VolumeChangeListener

/** The keyboard screen now shown, for volume changes; set by the screen, cleared when it goes. */
object ViewHelper {
    @JvmField
    var activeListener: VolumeChangeListener? = null

    /** The keyboard screens' view lookup: AndroidX's ViewBindings. */
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)
}
