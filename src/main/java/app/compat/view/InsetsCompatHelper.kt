package app.compat.view

import android.view.WindowInsetsController

object InsetsCompatHelper {
    /** Hidden system bars come back for a moment on a swipe. */
    @JvmStatic
    fun configure(controller: WindowInsetsController) {
        controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
