/*
 * Routes the home screen's buttons by kind: kinds 0 to 3 show the ads and navigate to a screen,
 * with 0 and 1 passing a "type" of "audio1" or "audio2", kind 4 hides the four ad views before
 * navigating, and any other kind starts a callback task on the main thread. Navigation errors are
 * caught and shown through the fragment's message methods.
 */
package app.binding

import action.FragmentAction
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import holder.ActivityHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import galremex.music.instrument.R
import galremex.music.instrument.ui.activity.GameActivity
import galremex.music.instrument.ui.fragment.HomeFragment
import task.ContextCallbackTask

class HomeButtonClickListener(val fragment: HomeFragment, val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 0) {
            try {
                // With no current game activity the ad step is skipped and navigation still runs.
                ActivityHolder.gameActivity?.setAdVisible(true)
                val bundle = Bundle()
                bundle.putString("type", "audio1")
                fragment.findNavController()
                    .navigate(2131361866, bundle)
            } catch (e: Exception) {
                // Kind 0 reports through showErrorMessage; kinds 1 to 4 call showMessage with 3 as
                // first argument.
                fragment.showErrorMessage(e.message.toString())
            }
        } else if (kind == 1) {
            try {
                ActivityHolder.gameActivity?.setAdVisible(true)
                val bundle = Bundle()
                bundle.putString("type", "audio2")
                fragment.findNavController()
                    .navigate(R.id.audio_mixer, bundle)
            } catch (e: Exception) {
                fragment.showMessage(3, e.message.toString())
            }
        } else if (kind == 2) {
            try {
                ActivityHolder.gameActivity?.setAdVisible(true)
                fragment.findNavController().navigate(2131361869, null)
            } catch (e: Exception) {
                fragment.showMessage(3, e.message.toString())
            }
        } else if (kind == 3) {
            try {
                ActivityHolder.gameActivity?.setAdVisible(true)
                fragment.findNavController().navigate(R.id.audio_split, null)
            } catch (e: Exception) {
                fragment.showMessage(3, e.message.toString())
            }
        } else if (kind == 4) {
            try {
                // Hide the ad views before opening this screen.
                var gameActivity: GameActivity?
                gameActivity = ActivityHolder.gameActivity
                if (gameActivity != null) {
                    val binding = gameActivity.binding
                    binding.adContainer.setVisibility(8)
                    binding.adView.setVisibility(8)
                    binding.topAdContainer.setVisibility(8)
                    binding.bottomAdContainer.setVisibility(8)
                }
                fragment.findNavController().navigate(2131361870, null)
            } catch (e: Exception) {
                fragment.showMessage(3, e.message.toString())
            }
        } else {
            // The task gets only a weak reference to the context, so it does not keep the context
            // alive; FragmentAction(fragment, 3) is its callback.
            val context = fragment.requireContext()
            val callback = FragmentAction(fragment, 3)
            val reference = WeakReference(context)
            // GlobalScope is not tied to the fragment's lifecycle, so the task can outlive this
            // screen.
            GlobalScope.launch(Dispatchers.Main, block = ContextCallbackTask(callback, reference, null))
        }
    }
}
