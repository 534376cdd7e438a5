package sound.recorder.widget.ui.fragment

import ads.RecordFragment
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.W
import com.google.android.gms.internal.measurement.u1_2
import contract.ResultContract
import coroutines.CoroutineLauncher
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.ln
import layouts.MenuBinding
import listener.ToolbarClickListener
import loader.ResultCallback
import app.loader.SetupRecorderUiCoroutine
import app.loader.ViewModelSupplier
import navigation.NavHelper
import app.recorder.SoundRecorderViewModel
import result.ResultLauncher
import sound.recorder.widget.R
import state.GameActivityHolder
import app.support.ProviderFunction
import viewbinding.ViewFinder

/**
 * The preference listener is registered in F and removed in E. z removes it again as the fragment
 * finishes.
 */
class VoiceRecordFragmentHorizontalZaif : RecordFragment(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    var binding: MenuBinding? = null
    var updatePending = false

    val handler = Handler(Looper.getMainLooper())


    private val viewModel by ViewModelLazy(
        SoundRecorderViewModel::class,
        ViewModelSupplier(this, 0),
        ViewModelSupplier(this, 2),
        ViewModelSupplier(this, 1)
    )

    var leftVolume = 1f
    var rightVolume = 1f

    val filePickerLauncher = M(
        ResultContract(1),
        ResultCallback(this, 0)
    ) as ResultLauncher
    val settingsLauncher = M(
        ResultContract(1),
        ResultCallback(this, 1)
    ) as ResultLauncher


    /**
     * This is formatted once when the fragment is constructed, so every use in this instance
     * shares that value, not the time of each recording.
     */
    val timestamp =
        SimpleDateFormat("yyyy.MM.dd_hh.mm.ss").format(Date())


    /**
     * Runnable posted to [handler] while recording
     */
    val updateTimerTask = ToolbarClickListener(this, 28)


    /**
     * Once binding is null, the show*State methods throw on binding!!, while stopTimerUpdates
     * swallows that failure.
     */
    override fun A() {
        super.A()

        stopTimerUpdates()


        // Clean up handler and binding reference
        handler.removeCallbacksAndMessages(null)
        binding = null
    }

    override fun E() {
        super.E()
        // Unregister preference listener
        sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun F() {
        super.F()

        // Register preference listener for volume changes
        sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }


    fun J(view: View) {

        if (h() == null || j() == null) {
            return
        }

        CoroutineLauncher.x(
            W.f(o()), null, null,
            SetupRecorderUiCoroutine(this, null), 3
        )
    }

    fun currentViewModel(): SoundRecorderViewModel {
        return viewModel
    }

    fun closeRecorder() {
        try {

            if (h() != null) {
                NavHelper.findNavController(this)
                    .b(R.id.nav_audio, null)

                // This is skipped if navigation throws, since the exception jumps straight to the
                // catch.
                GameActivityHolder.activity?.setAdVisible(false)
            }
        } catch (e: Exception) {
            logMessage(e.message)
        }

    }

    fun showIdleState() {
        val b = binding!!
        (b.stateButton as ImageView).setImageResource(0)
        (b.stateButton as ImageView).setImageResource(R.drawable.zmdi_play)
        (b.stateButton as ImageView).visibility = View.VISIBLE
        (b.recordingIcon as ImageView).visibility = View.GONE
        (b.sideButton as ImageView).visibility = View.VISIBLE
        (b.actionButton as ImageView).visibility = View.VISIBLE

        stopTimerUpdates()
    }

    fun showRecordingState() {
        val b = binding!!
        (b.stateButton as ImageView).visibility = View.GONE
        (b.recordingIcon as ImageView).visibility = View.VISIBLE
        (b.sideButton as ImageView).visibility = View.VISIBLE
        (b.actionButton as ImageView).visibility = View.VISIBLE
        (b.actionButton as ImageView).isClickable = true

        // updatePending keeps updateTimerTask from being posted a second time while it is already
        // running. stopTimerUpdates resets the flag so a later recording can post it again.
        if (!updatePending) {
            updatePending = true
            handler.post(updateTimerTask)
        }
    }


    fun showStoppedState() {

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
            if (!r()) return
            u1_2.C(
                O(),
                h()?.getString(R.string.inst_permis_title).toString(),
                h()?.getString(R.string.inst_permis_mes).toString(),
                ProviderFunction(this, 9)
            )
        } catch (e: Exception) {
            showToast(e.message.toString())
        }
    }


    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        if (key == "volume") {
            // The 0–100 preference maps logarithmically: 0 gives 0.0, 50 about 0.15, 90 gives 0.5
            // and 99 gives 1.0. Most of the audible change sits near the top of the range.
            val volume =
                (1 - ln(100.0 - sharedPreferences?.getInt("volume", 100)!!) / ln(100.0)).toFloat()
            val mediaPlayer = currentViewModel().mediaPlayer
            // With no player loaded, the new volume is not applied anywhere here.
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.setVolume(volume, volume)
                } catch (e: Exception) {
                    // Volume changes that fail are ignored
                }
            }
        }
    }

    fun stopTimerUpdates() {
        try {
            updatePending = false
            // Passing null removes every pending callback and message on this handler, not only
            // updateTimerTask.
            handler.removeCallbacksAndMessages(null)
            (binding!!.timerText as TextView).visibility = View.GONE

        } catch (e: Exception) {
            // Ignored when the view is already gone
        }
    }

    override fun y(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_audio_horizontal, container, false)
        // Children are checked in order, and missingId always holds the ID being looked up. So the
        // exception below names the first child that is absent.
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
                                            val layout = view as LinearLayout
                                            missingId = 2131362399
                                            if ((ViewFinder.findChildViewById(view, 2131362399) as RelativeLayout?) != null) {
                                                missingId = 2131362558
                                                val timerView = ViewFinder.findChildViewById(view, 2131362558) as TextView?
                                                if (timerView != null) {
                                                    // The root LinearLayout is passed in two positions
                                                    // of the binding.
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

    override fun z() {
        super.z()
        handler.removeCallbacksAndMessages(null)
        val viewModel = currentViewModel()
        if (viewModel.mediaPlayer != null) {
            // The view model's pending callback is removed first, so it cannot run while the
            // player is being stopped and released.
            viewModel.handler.removeCallbacks(viewModel.mLifecycleCallback)
            val mediaPlayer = viewModel.mediaPlayer
            if (mediaPlayer != null) {
                try {
                    viewModel.updateState(false, false)
                    mediaPlayer.stop()
                    mediaPlayer.release()
                } catch (e: Exception) {
                    SoundRecorderViewModel.logError(e.message)
                } finally {
                    // This is cleared in finally, so a player whose stop or release threw is never
                    // reused.
                    viewModel.mediaPlayer = null
                }
            }
        }
        // Runs whether or not a player existed.
        viewModel.releaseResources()
        sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }


}
