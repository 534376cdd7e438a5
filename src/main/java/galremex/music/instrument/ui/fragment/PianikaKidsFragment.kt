/*
 * Runs a kids' instrument screen with eight playable pads and six selector labels, playing sounds
 * from an activity-scoped sound pool view model when a pad is pressed. onCreateView inflates the
 * layout and builds the binding by looking up each required child by id, and fails naming the
 * first one it cannot find. onViewCreated then wires the back, touch and click handlers, the
 * volume and the background colour. One-time setup is guarded by the shared finished flag, which
 * onDestroyView clears. Volume arrives from the "volumeAudio" setting or through
 * VolumeChangeListener, and is copied into both the SoundPlayer singleton and the sound view
 * model, which playNote reads.
 */
package galremex.music.instrument.ui.fragment

import B5.LiveDataHandler
import app.sound.SoundPlayer
import app.sound.SoundPoolViewModel as SoundViewModel
import galremex.music.instrument.base.BaseFragment
import app.binding.CallbackWrapper
import app.binding.KidsInstrumentClickListener
import app.binding.KidsTouchHandler
import app.binding.PredictiveBackCallback
import prefs.AppPreferences
import prefs.DataSession
import listeners.VolumeChangeListener
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import galremex.music.instrument.databinding.FragmentPianikaKidsBinding
import app.recorder.SoundRecorderViewModel
import helpers.ViewHelper
import views.ViewFinder as ViewLookup

class PianikaKidsFragment : BaseFragment(), SharedPreferences.OnSharedPreferenceChangeListener,
    VolumeChangeListener {

    /**
     * Selection flags. In this file only pianikaActive and fluteActive are read, by playNote, to
     * decide whether releasing a pad pauses playback.
     */
    @JvmField var pianikaActive = true
    @JvmField var fluteActive = false
    @JvmField var xylophoneActive = false
    @JvmField var drumActive = false
    @JvmField var instrument = "pianika"
    /**
     * The 0.7 default lasts only until the first setup in onViewCreated replaces it with the
     * stored "volumeAudio" value, or 1.0 when none is stored.
     */
    var volume = 0.7f

    /**
     * Assigned only when onCreateView finds every required child, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPianikaKidsBinding

    /**
     * Activity-scoped, so its finished flag and commandsMerged are shared with the activity and
     * outlive this fragment's view.
     */
    val settingsViewModel: SoundRecorderViewModel by activityViewModels()
    private val soundViewModel: SoundViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        val view = inflater.inflate(2131558558, container, false)
        // id of the first required child view that could not be found
        var missingId = 2131361980
        // missingId is set before each lookup, so when a null ends the nested chain it holds
        // exactly the failing id. For example, if the third button is absent, missingId stays
        // 2131361982.
        val button = ViewLookup.findChildViewById<AppCompatButton>(view, 2131361980)
        if (button != null) {
            missingId = 2131361981
            val button1 = ViewLookup.findChildViewById<AppCompatButton>(view, 2131361981)
            if (button1 != null) {
                missingId = 2131361982
                val button2 = ViewLookup.findChildViewById<AppCompatButton>(view, 2131361982)
                if (button2 != null) {
                    missingId = 2131361983
                    val button3 = ViewLookup.findChildViewById<AppCompatButton>(view, 2131361983)
                    if (button3 != null) {
                        missingId = 2131361984
                        val button4 = ViewLookup.findChildViewById<AppCompatButton>(view, 2131361984)
                        if (button4 != null) {
                            missingId = 2131361985
                            val button5 = ViewLookup.findChildViewById<AppCompatButton>(view, 2131361985)
                            if (button5 != null) {
                                missingId = 2131361986
                                val button6 = ViewLookup.findChildViewById<AppCompatButton>(view, 2131361986)
                                if (button6 != null) {
                                    missingId = 2131361987
                                    val button7 = ViewLookup.findChildViewById<AppCompatButton>(view, 2131361987)
                                    if (button7 != null) {
                                        missingId = 2131361988
                                        val view1 = ViewLookup.findChildViewById<TextView>(view, 2131361988)
                                        if (view1 != null) {
                                            missingId = 2131361990
                                            val view2 = ViewLookup.findChildViewById<TextView>(view, 2131361990)
                                            if (view2 != null) {
                                                missingId = 2131361993
                                                val view3 = ViewLookup.findChildViewById<TextView>(view, 2131361993)
                                                if (view3 != null) {
                                                    missingId = 2131361994
                                                    val view4 = ViewLookup.findChildViewById<TextView>(view, 2131361994)
                                                    if (view4 != null) {
                                                        missingId = 2131361995
                                                        val view5 = ViewLookup.findChildViewById<TextView>(view, 2131361995)
                                                        if (view5 != null) {
                                                            missingId = 2131361998
                                                            val view6 = ViewLookup.findChildViewById<TextView>(view, 2131361998)
                                                            if (view6 != null) {
                                                                missingId = 2131362152
                                                                // Checked for presence only; the found view is not
                                                                // kept in the binding, and the same holds for the
                                                                // lookup at the next level down.
                                                                if (ViewLookup.findChildViewById<ImageView>(view, 2131362152) != null) {
                                                                    missingId = 2131362184
                                                                    val view7 = ViewLookup.findChildViewById<ImageView>(view, 2131362184)
                                                                    if (view7 != null) {
                                                                        missingId = 2131362195
                                                                        if (ViewLookup.findChildViewById<LinearLayout>(view, 2131362195) != null) {
                                                                            // The root itself must be a RelativeLayout. Any
                                                                            // other root type throws ClassCastException here
                                                                            // rather than the missing-view error.
                                                                            val layout = view as RelativeLayout
                                                                            // This last lookup happens before missingId is
                                                                            // updated, so a failure here is recorded only after
                                                                            // the branch falls through.
                                                                            if (ViewLookup.findChildViewById<RelativeLayout>(view, 2131362525) != null) {
                                                                                // The root layout is passed twice: as the binding
                                                                                // root and again as its final field.
                                                                                binding = FragmentPianikaKidsBinding(
                                                                                    layout, button, button1, button2,
                                                                                    button3, button4, button5, button6,
                                                                                    button7, view1, view2, view3, view4,
                                                                                    view5, view6, view7, layout
                                                                                )
                                                                                return layout
                                                                            }
                                                                            missingId = 2131362525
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
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its package:type/entry name for the message, and
        // throws Resources.NotFoundException if the id is unknown.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without both a context and an activity, the whole setup is skipped, including the pad
        // touch handlers.
        if (context != null && activity != null) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // The callback is registered with this fragment as lifecycle owner, so it is removed
            // automatically when the fragment is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(
                this,
                PredictiveBackCallback(5, this)
            )
            // finished lives in the activity view model, so this block runs once until
            // onDestroyView resets it. A repeated onViewCreated in between would skip the
            // preference listener, the volume load and the selector click wiring.
            if (!settingsViewModel.finished) {
                settingsViewModel.markFinished()
                // Publishes this fragment through a static field; onDestroyView sets it back to
                // null so the old view is not held.
                ViewHelper.activeListener = this
                sharedPreferences = AppPreferences(requireContext()).getSettings()
                sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
                // The stored volume goes through onVolumeChanged so that SoundPlayer and the sound
                // view model agree from the start.
                volume = sharedPreferences!!.getFloat("volumeAudio", 1.0f)
                onVolumeChanged(volume)
                sharedPreferences!!.getFloat("volumeMusic", 1.0f)
                // A failure in prepareView is only logged, so the rest of setup still runs.
                try {
                    prepareView(binding.o as ImageView)
                } catch (e: Exception) {
                    logError(e.message.toString())
                }
                // Hardware volume keys act on the music stream. This is repeated below so it still
                // applies when the one-time block is skipped.
                activity?.volumeControlStream = AudioManager.STREAM_MUSIC

                (binding.m as TextView).setOnClickListener(KidsInstrumentClickListener(this, 0))
                (binding.k as TextView).setOnClickListener(KidsInstrumentClickListener(this, 1))
                (binding.n as TextView).setOnClickListener(KidsInstrumentClickListener(this, 2))
                (binding.j as TextView).setOnClickListener(KidsInstrumentClickListener(this, 3))
                (binding.i as TextView).setOnClickListener(KidsInstrumentClickListener(this, 4))
                (binding.l as TextView).setOnClickListener(KidsInstrumentClickListener(this, 5))
            }

            (binding.a as AppCompatButton).setOnTouchListener(KidsTouchHandler(this, 0))
            (binding.b as AppCompatButton).setOnTouchListener(KidsTouchHandler(this, 1))
            (binding.c as AppCompatButton).setOnTouchListener(KidsTouchHandler(this, 2))
            (binding.d as AppCompatButton).setOnTouchListener(KidsTouchHandler(this, 3))
            (binding.e as AppCompatButton).setOnTouchListener(KidsTouchHandler(this, 4))
            (binding.f as AppCompatButton).setOnTouchListener(KidsTouchHandler(this, 5))
            (binding.g as AppCompatButton).setOnTouchListener(KidsTouchHandler(this, 6))
            (binding.h as AppCompatButton).setOnTouchListener(KidsTouchHandler(this, 7))

            // The observer is bound to viewLifecycleOwner, so it stops with the view and does not
            // pile up when the view is recreated.
            settingsViewModel.commandsMerged.observe(
                viewLifecycleOwner,
                CallbackWrapper(0, LiveDataHandler(this, 4))
            )
            (binding.o as ImageView).setOnClickListener(KidsInstrumentClickListener(this, 6))
            activity?.volumeControlStream = AudioManager.STREAM_MUSIC

            // Mode 0 is MODE_PRIVATE. From here on the field refers to this file, so onResume and
            // onPause register and unregister on it.
            sharedPreferences = activity?.getSharedPreferences("color_pick", 0)
            // The default value means no colour was picked; only a different stored value tints
            // the background. SRC_IN replaces the drawable's colours while keeping its alpha
            // shape.
            val color = sharedPreferences?.getInt("color", -14575885)!!
            val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            if (color != -14575885) {
                (binding.p as RelativeLayout).background?.setColorFilter(filter)
            }
        }
    }

    /**
     * The listener is active only between resume and pause, so preference edits made while paused
     * are not delivered.
     */
    override fun onResume() {
        super.onResume()
        sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Clearing finished lets the next view run the one-time setup again. Any failure here, such as
     * requireContext on a detached fragment, is logged instead of crashing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            settingsViewModel.finished = false
            ViewHelper.activeListener = null
            AppPreferences(requireContext()).getSettings().unregisterOnSharedPreferenceChangeListener(this)
        } catch (e: Exception) {
            logError(e.message.toString())
        }
    }

    /**
     * A null value throws NullPointerException through !!. Both SoundPlayer channels and the view
     * model volume are set; playNote passes the view model volume to SoundPool.play.
     */
    override fun onVolumeChanged(value: Float?) {
        volume = value!!
        val viewModel = soundViewModel
        val newVolume = volume
        val player = SoundPlayer.getInstance()
        player.leftVolume = newVolume
        player.rightVolume = newVolume
        viewModel.volume = newVolume
    }

    /**
     * Debug output of the four selection flags.
     */
    fun logFlags() {
        Log.d("aapianika", pianikaActive.toString())
        Log.d("aaflute", fluteActive.toString())
        Log.d("aaxylophone", xylophoneActive.toString())
        Log.d("aadrumb", drumActive.toString())
    }

    /**
     * Only ACTION_DOWN starts a sound. The id is looked up by instrument, then by note, and a
     * missing map entry plays nothing. The play arguments are priority 1, loop 0 (play once) and
     * rate 1f (normal speed); at volume 0.7 the call is play(id, 0.7, 0.7, 1, 0, 1f).
     */
    fun playNote(instrument: String, note: String, motionEvent: MotionEvent) {
        when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                try {
                    val viewModel = soundViewModel
                    val soundId = viewModel.soundIds[instrument]?.get(note)
                    if (soundId != null) {
                        viewModel.soundPool?.play(
                            soundId, viewModel.volume, viewModel.volume, 1, 0, 1f
                        )
                    }
                } catch (e: Exception) {
                    // playback failures are ignored
                }
            }

            // autoPause pauses every active stream in the pool, not just this note. It is called
            // only while pianika or flute is active, so other instruments keep ringing after
            // release.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (pianikaActive || fluteActive) {
                    val viewModel = try {
                        soundViewModel
                    } catch (e: Exception) {
                        showError(activity, e.message.toString())
                        return
                    }
                    try {
                        viewModel.soundPool?.autoPause()
                    } catch (e: Exception) {
                        // pause failures are ignored
                    }
                }
            }
        }
    }

    /**
     * These setters change only the text of the eight pads; the scale ends on DO again.
     */
    fun setNoteLabels() {
        with(binding) {
            (a as AppCompatButton).text = "DO"
            (b as AppCompatButton).text = "RE"
            (c as AppCompatButton).text = "MI"
            (d as AppCompatButton).text = "FA"
            (e as AppCompatButton).text = "SOL"
            (f as AppCompatButton).text = "LA"
            (g as AppCompatButton).text = "SI"
            (h as AppCompatButton).text = "DO"
        }
    }

    /**
     * Drum kit names for the same eight pads, in pad order.
     */
    fun setDrumLabels() {
        with(binding) {
            (a as AppCompatButton).text = "TOM1"
            (b as AppCompatButton).text = "TOM2"
            (c as AppCompatButton).text = "TOM3"
            (d as AppCompatButton).text = "SNARE"
            (e as AppCompatButton).text = "FLOOR"
            (f as AppCompatButton).text = "BASS"
            (g as AppCompatButton).text = "CRASH1"
            (h as AppCompatButton).text = "CRASH2"
        }
    }

    /**
     * Percussion syllables for the same eight pads, in pad order.
     */
    fun setPercussionLabels() {
        with(binding) {
            (a as AppCompatButton).text = "DUM"
            (b as AppCompatButton).text = "DUM2"
            (c as AppCompatButton).text = "DUT"
            (d as AppCompatButton).text = "TAK"
            (e as AppCompatButton).text = "TENG"
            (f as AppCompatButton).text = "TANG"
            (g as AppCompatButton).text = "TONG"
            (h as AppCompatButton).text = "TUNG"
        }
    }


    /**
     * The colour is read again through DataSession rather than from the prefs argument, with white
     * as the default. The "animation" key is matched but nothing is done for it, and other keys
     * are ignored.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        when (key) {
            "backgroundColor" -> {

                val scene = DataSession(
                    requireContext(),
                    2
                ).preferences().getInt(
                    "backgroundColor", Color.WHITE
                )
                (binding.p as RelativeLayout).setBackgroundColor(scene)
            }

            "animation" -> {

            }
        }
    }

}
