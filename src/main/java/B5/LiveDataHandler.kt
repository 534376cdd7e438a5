package B5

import android.view.View
import galremex.music.instrument.ui.fragment.PianikaKidsFragment

/**
 * Observer body for the Kids screen's playback state (kind 4, the only kind used): while a
 * recording plays, the stop icon shows and pans; when it stops, the icon goes.
 */
class LiveDataHandler(private val fragment: PianikaKidsFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val icon = fragment.binding.o
        if (value == true) {
            icon.visibility = View.VISIBLE
            fragment.panAnimation?.let { icon.startAnimation(it) }
        } else {
            icon.clearAnimation()
            icon.visibility = View.GONE
        }
    }
}
