/*
 * Kind 0 takes an Int percentage for the progress bar and text; other kinds take a Boolean and may
 * navigate onward.
 */
package app.binding

import android.widget.ProgressBar
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import galremex.music.instrument.ui.fragment.SplashScreenFragment

class SplashProgressHandler(val fragment: SplashScreenFragment, val kind: Int) :
    (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val progress = value as Int
                // The !! throws when binding is null, so this must run only while the view exists.
                val binding = fragment.binding!!
                (binding.progressBar as ProgressBar).setProgress(progress)
                (binding.progressText as TextView).setText(fragment.requireContext().getString(2131951779) + " " + progress + "%")
            }
            else -> {
                val finished = value as Boolean
                // Navigation needs both a true value and fragment.r() returning true.
                if (finished && fragment.r()) {
                    fragment.findNavController().navigate(2131361878, null)
                }
            }
        }
    }
}
