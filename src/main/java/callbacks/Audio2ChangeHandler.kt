package callbacks

import android.view.View
import galremex.music.instrument.ui.fragment.PianikaFragmentAudio2

/**
 * Kind 0 takes the playing state (commandsMerged): while something plays the stop icon shows and
 * moves, else it stops and hides. Kind 1 takes the progress text into the note field.
 */
class Audio2ChangeHandler(val fragment: PianikaFragmentAudio2, val kind: Int) : (Any) -> Unit {
    override fun invoke(value: Any) {
        val binding = fragment.binding ?: return
        if (kind == 0) {
            if (value == true) {
                binding.menuImage.visibility = View.VISIBLE
                fragment.panAnimation?.let { binding.menuImage.startAnimation(it) }
            } else {
                binding.menuImage.clearAnimation()
                binding.menuImage.visibility = View.GONE
            }
        } else {
            binding.editText.setText(value.toString())
        }
    }
}
