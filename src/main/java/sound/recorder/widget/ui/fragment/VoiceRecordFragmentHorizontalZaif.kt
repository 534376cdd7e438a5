/*
 * Drives the recording controls in a horizontal menu layout through an activity-scoped
 * SoundRecorderViewModel. onCreateView validates nine image views, a RelativeLayout and a timer
 * text, then builds MenuBinding, and onViewCreated runs setupRecorderUi in the view's lifecycle
 * scope. showIdleState, showRecordingState and showStoppedState switch which controls are visible.
 * The recording state posts updateTimerTask to a main-thread handler once, guarded by
 * updatePending, and stopTimerUpdates cancels it and hides the timer. A change to the volume
 * preference maps the stored value onto player volume on a log scale, and onDestroy stops and
 * releases the view model's player.
 */
package sound.recorder.widget.ui.fragment

import ads.RecordFragment
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import views.ViewFinder
import app.dialog.RecorderDialogs
import databinding.MenuBinding
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.ln
import kotlinx.coroutines.launch
import listener.RecordTimerTick
import loader.ResultCallback
import app.loader.setupRecorderUi
import app.recorder.StartRecordingCoroutine
import app.recorder.SoundRecorderViewModel
import sound.recorder.widget.R
import holder.GameActivityHolder

/**
 * The preference listener is registered in onResume and removed in onPause. onDestroy removes it
 * again as the fragment finishes.
 */
class VoiceRecordFragmentHorizontalZaif : RecordFragment(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set in onCreateView and nulled in onDestroyView; the show methods use !!, so calling them
     * outside the view's lifetime throws NullPointerException.
     */
    var binding: MenuBinding? = null
    /**
     * True while a timer chain is scheduled, so repeated showRecordingState calls don't start a
     * second chain.
     */
    var updatePending = false

    /**
     * Bound to the main looper so the timer task can touch views.
     */
    val handler = Handler(Looper.getMainLooper())


    /**
     * Scoped to the activity, so the same instance, and its media player, is shared beyond this
     * fragment's lifetime.
     */
    val viewModel by activityViewModels<SoundRecorderViewModel>()

    var leftVolume = 1f
    var rightVolume = 1f

    /**
     * Registered during construction, as the Activity Result API requires registration before the
     * fragment is started; the two launchers differ only in the integer given to ResultCallback.
     */
    val micPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ResultCallback(this, 0)
    )
    val audioPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ResultCallback(this, 1)
    )

    // The folder and name of the current recording, set when it starts
    var dirPath = ""
    var fileName = ""
    var sessionKey = ""


    /**
     * Formatted at each read, so each recording gets the time it starts.
     */
    val timestamp
        get() = SimpleDateFormat("yyyy.MM.dd_hh.mm.ss").format(Date())


    /**
     * Runnable posted to [handler] while recording
     */
    val updateTimerTask = RecordTimerTick(this, 28)


    /**
     * Timer updates stop before binding is nulled because stopTimerUpdates reads binding to hide
     * the timer text.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        stopTimerUpdates()


        // Clean up handler and binding reference
        handler.removeCallbacksAndMessages(null)
        // Dropping the reference keeps the destroyed view hierarchy from being held by the
        // fragment instance.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Unregister preference listener
        sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()

        // Register preference listener for volume changes
        sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // If h() or j() returns null, setupRecorderUi is never run and the controls keep their
        // inflated state.
        if (h() == null || j() == null) {
            return
        }

        // This scope is cancelled when the view is destroyed, so setup does not outlive the view.
        viewLifecycleOwner.lifecycleScope.launch {
            setupRecorderUi(this@VoiceRecordFragmentHorizontalZaif)
        }
    }

    /**
     * Reports only whether the fragment is attached, not whether its view or binding exists.
     */
    fun isReady() = isAdded

    fun currentViewModel(): SoundRecorderViewModel {
        return viewModel
    }

    fun openSongList() {
        try {

            // Navigation failures, such as a missing NavController, are caught below and only
            // logged.
            if (h() != null) {
                NavHostFragment.findNavController(this)
                    .navigate(R.id.nav_audio, null)

                GameActivityHolder.activity?.setAdVisible(false)
            }
        } catch (e: Exception) {
            logMessage(e.message)
        }

    }

    fun showIdleState() {
        // Clearing the image with resource 0 before setting the play icon forces the drawable to
        // be replaced.
        val b = binding!!
        (b.stateButton as ImageView).setImageResource(0)
        (b.stateButton as ImageView).setImageResource(R.drawable.zmdi_play)
        (b.stateButton as ImageView).visibility = View.VISIBLE
        (b.recordingIcon as ImageView).visibility = View.GONE
        (b.sideButton as ImageView).visibility = View.VISIBLE
        (b.actionButton as ImageView).visibility = View.VISIBLE

        // Also hides the timer text, so an idle screen shows no elapsed time.
        stopTimerUpdates()
    }

    fun showRecordingState() {
        val b = binding!!
        (b.stateButton as ImageView).visibility = View.GONE
        (b.recordingIcon as ImageView).visibility = View.VISIBLE
        (b.sideButton as ImageView).visibility = View.VISIBLE
        (b.actionButton as ImageView).visibility = View.VISIBLE
        (b.actionButton as ImageView).isClickable = true

        // Posts only when no chain is pending; stopTimerUpdates resets the flag so recording can
        // start the timer again.
        if (!updatePending) {
            updatePending = true
            handler.post(updateTimerTask)
        }
    }


    fun showStoppedState() {

        // The lambda parameter shadows the binding field inside this block.
        binding!!.let { binding ->
            (binding.stateButton as ImageView).apply {
                visibility = View.VISIBLE
                setImageResource(0)
                setImageResource(R.drawable.vm_restore)
            }
            (binding.recordingIcon as ImageView).visibility = View.GONE
            (binding.sideButton as ImageView).visibility = View.GONE
            (binding.actionButton as ImageView).isClickable = false
            (binding.actionButton as ImageView).visibility = View.GONE
            try {
                stopTimerUpdates()
            } catch (e: Exception) {
                showErrorSnackbar(h(), e.message.toString())
            }
        }
    }




    fun showPermissionDialog() {
        try {
            // Returns early because requireContext below throws when the fragment is detached.
            if (!isAdded) return
            // The trailing lambda runs only when the user confirms the dialog.
            RecorderDialogs.showConfirmDialog(
                O(),
                h()?.getString(R.string.inst_permis_title).toString(),
                h()?.getString(R.string.inst_permis_mes).toString(),
            ) {
                // The file lives in the external cache directory, for example
                // "record_2024.01.31_09.15.00.mp3".
                dirPath = context?.externalCacheDir?.absolutePath + "/"
                fileName = "record_$timestamp.mp3"
                // Copied into locals so the coroutine works with the values from this confirmation
                // even if the fields change later.
                val vm = viewModel
                val file = fileName
                val base = dirPath
                // viewModelScope keeps recording running after this fragment's view or the
                // fragment itself is gone.
                vm.viewModelScope.launch { StartRecordingCoroutine(base, file, vm) }
                showSnackbar(1, requireContext().getString(2131951947))
            }
        } catch (e: Exception) {
            showToast(e.message.toString())
        }
    }


    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        if (key == "volume") {
            // Clamps the stored value to 99 and applies 1 - ln(100 - v)/ln(100): 100 or 99 gives
            // 1.0, 90 gives 0.5, 50 gives about 0.15 and 0 gives 0.0; the !! throws if
            // sharedPreferences is null.
            val volume =
                (1 - ln(100.0 - minOf(sharedPreferences?.getInt("volume", 100)!!, 99)) / ln(100.0)).toFloat()
            val mediaPlayer = currentViewModel().mediaPlayer
            if (mediaPlayer != null) {
                try {
                    // setVolume can throw if the player is in an invalid state, which the empty
                    // catch absorbs.
                    mediaPlayer.setVolume(volume, volume)
                } catch (e: Exception) {
                    // Volume changes that fail are ignored
                }
            }
        }
    }

    fun stopTimerUpdates() {
        try {
            // The flag is reset first, so a later showRecordingState can post again even if hiding
            // the timer throws.
            updatePending = false
            // A null token removes every callback and message on this handler, not only
            // updateTimerTask.
            handler.removeCallbacksAndMessages(null)
            (binding!!.timerText as TextView).visibility = View.GONE

        } catch (e: Exception) {
            // Ignored when the view is already gone
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false, so the fragment manager attaches the returned view.
        val view = inflater.inflate(R.layout.fragment_audio_horizontal, container, false)
        // Tracks the id being checked so the exception below names the first absent view.
        var missingId = 2131362172
        val imageView1 = ViewFinder.findChildViewById(view, 2131362172) as ImageView?
        if (imageView1 != null) {
            missingId = 2131362174
            val imageView2 = ViewFinder.findChildViewById(view, 2131362174) as ImageView?
            if (imageView2 != null) {
                missingId = 2131362175
                val imageView3 = ViewFinder.findChildViewById(view, 2131362175) as ImageView?
                if (imageView3 != null) {
                    missingId = 2131362176
                    val imageView4 = ViewFinder.findChildViewById(view, 2131362176) as ImageView?
                    if (imageView4 != null) {
                        missingId = 2131362177
                        val imageView5 = ViewFinder.findChildViewById(view, 2131362177) as ImageView?
                        if (imageView5 != null) {
                            missingId = 2131362178
                            val imageView6 = ViewFinder.findChildViewById(view, 2131362178) as ImageView?
                            if (imageView6 != null) {
                                missingId = 2131362179
                                val imageView7 = ViewFinder.findChildViewById(view, 2131362179) as ImageView?
                                if (imageView7 != null) {
                                    missingId = 2131362183
                                    val imageView8 = ViewFinder.findChildViewById(view, 2131362183) as ImageView?
                                    if (imageView8 != null) {
                                        missingId = 2131362185
                                        val imageView9 = ViewFinder.findChildViewById(view, 2131362185) as ImageView?
                                        if (imageView9 != null) {
                                            // Throws ClassCastException if the layout's root is
                                            // not a LinearLayout.
                                            val layout = view as LinearLayout
                                            missingId = 2131362399
                                            // The RelativeLayout is required but not stored; the
                                            // root layout is passed in its slot instead.
                                            if ((ViewFinder.findChildViewById(view, 2131362399) as RelativeLayout?) != null) {
                                                missingId = 2131362558
                                                val timerView = ViewFinder.findChildViewById(view, 2131362558) as TextView?
                                                if (timerView != null) {
                                                    // The root LinearLayout fills both the first and the
                                                    // eleventh constructor slots.
                                                    binding = MenuBinding(
                                                        layout, imageView1, imageView2, imageView3, imageView4,
                                                        imageView5, imageView6, imageView7, imageView8, imageView9,
                                                        layout, timerView
                                                    )
                                                    return layout
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared again in case onDestroyView did not run or something was posted afterwards.
        handler.removeCallbacksAndMessages(null)
        val viewModel = currentViewModel()
        if (viewModel.mediaPlayer != null) {
            // The view model's callback is removed first so a pending run cannot reach the player
            // after it is released.
            viewModel.handler.removeCallbacks(viewModel.lifecycleCallback)
            val mediaPlayer = viewModel.mediaPlayer
            if (mediaPlayer != null) {
                try {
                    // Playback state is reported as stopped before the player is stopped and
                    // released.
                    viewModel.postPlaybackState(false, false)
                    mediaPlayer.stop()
                    mediaPlayer.release()
                } catch (e: Exception) {
                    SoundRecorderViewModel.logError(e.message)
                } finally {
                    // The finally block clears the field even when stop or release throws, so no
                    // released player stays reachable.
                    viewModel.mediaPlayer = null
                }
            }
        }
        // Runs whether or not a player existed.
        viewModel.releaseResources()
        sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }


}
