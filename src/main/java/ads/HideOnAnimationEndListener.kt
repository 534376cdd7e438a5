/*
 * Hides the given image view when an animation ends and ignores the start and repeat events; a
 * null view makes it do nothing.
 */
package ads

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView

class HideOnAnimationEndListener(
    private val view: ImageView?
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        view?.visibility = View.GONE
    }
}
