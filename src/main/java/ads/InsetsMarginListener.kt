/*
 * Copies the right system-window inset into the view's right margin each time insets are applied.
 */
package ads

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

class InsetsMarginListener : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
        val margin = windowInsets.systemWindowInsetRight
        // This cast throws ClassCastException unless the layout params are margin params.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.rightMargin = margin
        view.layoutParams = params
        return windowInsets
    }
}
