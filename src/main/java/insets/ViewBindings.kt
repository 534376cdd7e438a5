package insets

import android.view.Window
import androidx.core.view.WindowCompat

/** WindowCompat's decor-fitting switch under the name the widget's note sheets call. */
object ViewBindings {
    fun setFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) =
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
}
