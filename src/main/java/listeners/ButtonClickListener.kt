package listeners

import android.view.View
import galremex.music.instrument.ui.fragment.PianikaBesarFragment

/** PianikaBesarFragment's buttons: 0 the colour picker, 1 the node button, 2 the note list. */
class ButtonClickListener(private val fragment: PianikaBesarFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
