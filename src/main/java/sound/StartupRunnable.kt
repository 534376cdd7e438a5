/*
 * Hides the logo with GONE, so it also gives up its layout space. kind does not change what run
 * does.
 */
package sound

import android.view.View
import galremex.music.instrument.basuri.PianikaBasuriActivity

/** Kind 0, 4 s after the basuri screen opens: the start-up logo goes. */
class StartupRunnable(private val kind: Int, private val activity: PianikaBasuriActivity) : Runnable {
    override fun run() {
        activity.binding.logo.visibility = View.GONE
    }
}
