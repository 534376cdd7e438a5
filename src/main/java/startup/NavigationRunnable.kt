/*
 * Opens GameActivity and finishes the current activity so Back does not return to it; kind makes
 * no difference.
 */
package startup

import android.app.Activity
import android.content.Intent
import galremex.music.instrument.ui.activity.GameActivity

/** Kind 0 and 1 leave the launcher for GameActivity. */
class NavigationRunnable(val activity: Activity, val kind: Int) : Runnable {
    override fun run() {
        activity.startActivity(Intent(activity, GameActivity::class.java))
        activity.finish()
    }
}
