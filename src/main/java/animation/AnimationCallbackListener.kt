package animation

import android.view.animation.Animation
import callbacks.RecorderStopListener

/**
 * The spinning song icon's rotation listener (kind 0 Basuri, 2 Medium, 3 Melodica activity): when the
 * rotation ends, the host hides the icon.
 */
class AnimationCallbackListener(private val kind: Int, private val host: RecorderStopListener) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) = host.onPlaybackFinished()
}
