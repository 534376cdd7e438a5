/*
 * A function object that applies each observed value to the basuri fragment's views, choosing the
 * branch by kind.
 */
package handlers

import android.view.View
import galremex.music.instrument.ui.fragment.PianikaBasuriFragment

/**
 * Observer bodies of the basuri screen. Kind 0 takes the playback state: while a recording plays,
 * buttonVolume (its stop icon) shows and pans, and it goes when playback stops. Kind 1 takes the
 * note text (progressView) into editText.
 */
class BasuriCallback(private val fragment: PianikaBasuriFragment, private val kind: Int) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // Values that arrive after the fragment's binding is gone are dropped.
        val binding = fragment.binding ?: return
        when (kind) {
            // Only a value equal to true shows the icon; false or any other value clears the
            // animation and hides it.
            0 -> if (value == true) {
                binding.buttonVolume.visibility = View.VISIBLE
                fragment.panAnimation?.let { binding.buttonVolume.startAnimation(it) }
            } else {
                binding.buttonVolume.clearAnimation()
                binding.buttonVolume.visibility = View.GONE
            }
            else -> binding.editText.setText(value.toString())
        }
    }
}
