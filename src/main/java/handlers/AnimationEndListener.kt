/*
 * Forwards only the end of the animation to host.onPlaybackFinished; start and repeat events do
 * nothing, and every kind takes the same path, leaving the host alone to decide what happens.
 */
package handlers

import android.view.animation.Animation
import callbacks.RecorderStopListener

/**
 * The spinning stop icon's animation listener: when the rotation ends the host hides the icon.
 * kind names the host (0 MediumPianikaFragment, 2 PianikaBesarFragment, 3 SimpleMelodicaFragment).
 */
class AnimationEndListener(private val kind: Int, private val host: RecorderStopListener) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        host.onPlaybackFinished()
    }
}
