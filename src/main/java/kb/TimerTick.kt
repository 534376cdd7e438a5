/*
 * When run, hides the fragment's progressCustom view; if the binding or that view is gone, it does
 * nothing.
 */
package kb

import android.view.View
import galremex.music.instrument.ui.fragment.SimpleMelodicaFragment

/** Kind 4: SimpleMelodicaFragment's start cover goes once its 4 s are up. */
class TimerTick(private val kind: Int, private val fragment: SimpleMelodicaFragment) : Runnable {
    override fun run() {
        fragment.binding?.progressCustom?.visibility = View.GONE
    }
}
