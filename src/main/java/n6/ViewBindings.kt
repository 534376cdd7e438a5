package n6

import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat

/** The view lookup (AndroidX's ViewBindings) and the decor-fitting switch (WindowCompat) under the name the Java sheets call. */
object ViewBindings {
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id)

    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) =
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
}
