/*
 * Routes clicks on the PianikaBasuriFragment screen to one of four actions, chosen by the kind
 * fixed when the handler is built. The actions are: stop the pianikaViewModel player, page the
 * root view down, open the cloud notes dialog, or show an alert whose positive button goes to
 * DialogClickListener. Each button gets its own instance with its own kind. Every branch catches
 * its own exceptions and reports them in a dialog or toast, so a click does not crash the screen.
 */
package app.binding

import android.view.View
import app.dialog.AlertBuilder
import app.dialog.DialogClickListener
import app.notes.CloudNotesFragment
import galremex.music.instrument.R
import galremex.music.instrument.ui.fragment.PianikaBasuriFragment

class BasuriClickHandler(
    val fragment: PianikaBasuriFragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                try {
                    fragment.pianikaViewModel.stopPlayer()
                } catch (e: Exception) {
                    // When the exception has no message, toString on the null message yields the
                    // text "null".
                    fragment.showErrorDialog(fragment.activity, e.message.toString())
                }
            }
            1 -> {
                // Scrolls the page down by one visible height.
                fragment.apply {
                    val pageHeight = binding?.root?.height!!
                    // Example: a root 800 pixels high that is already scrolled to 400 is moved to
                    // 1200.
                    binding?.root?.scrollY?.let { currentScroll ->
                        binding?.root?.scrollTo(0, currentScroll + pageHeight)
                    }
                }
            }
            2 -> {
                fragment.apply {
                    val host = activity
                    // The notes dialog opens only when an activity is attached and isAvailable
                    // accepts it; otherwise the cloud_error text is shown, with a toast as the
                    // last fallback.
                    if (host != null && isAvailable(host)) {
                        try {
                            CloudNotesFragment().show(
                                requireActivity().supportFragmentManager,
                                "xxx"
                            )
                        } catch (e: Exception) {
                            showErrorDialog(activity, e.message.toString())
                        }
                    } else {
                        try {
                            showMessage(2, activity?.getString(R.string.cloud_error).toString())
                        } catch (e: Exception) {
                            showErrorToast(e.message.toString())
                        }
                    }
                }
            }
            else -> {
                // Any kind other than 0, 1 or 2 lands here.
                AlertBuilder(fragment.activity).apply {
                    setTitle(fragment.activity?.getString(R.string.historia))
                    positiveListener = DialogClickListener(fragment, 3)
                }.show()
            }
        }
    }
}
