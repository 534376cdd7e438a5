/*
 * Kind 0 reuses the option-0 click path with a null view, which that click never reads; any other
 * kind hides the logo.
 */
package ne

import android.view.View
import galremex.music.instrument.ui.SimpleMelodicaActivity

/** Kind 0: the default pianika samples and mode for a new pool. Kind 1: the start-up logo goes. */
class MelodicaDelayTask(private val activity: SimpleMelodicaActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) MelodicaClickListener(activity, 0).onClick(null) else activity.binding.logo.visibility = View.GONE
    }
}
