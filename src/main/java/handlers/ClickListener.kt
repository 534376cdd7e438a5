package handlers

import android.view.View
import galremex.music.instrument.ui.fragment.MediumPianikaFragment

/** MediumPianikaFragment's buttons: 0 the scroll button (the page moves down one screen). */
class ClickListener(private val fragment: MediumPianikaFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> fragment.binding?.p?.let { it.scrollTo(0, it.scrollY + it.height) }
        }
    }
}
