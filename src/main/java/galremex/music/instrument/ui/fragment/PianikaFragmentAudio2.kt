/*
 * Runs a pianika keyboard screen backed by PianoKeyBoardAudio2 with a KeyEventListener.
 * onCreateView inflates the layout, checks each required view and builds binding, onViewCreated
 * attaches observers and handlers, and onDestroyView and onDestroy undo them. A once-only block,
 * guarded by the view model's finished flag and reopened by onDestroy, sets up preference
 * listening, a background volume load, the keyboard listener and the background image. While
 * alive, the fragment sits in ListenerHolder.listener and ViewHelper.activeListener and receives
 * notes and volume levels through onNote and onVolumeChanged. onResume and onPause share the
 * preferences field, which onViewCreated leaves pointing at the color_pick preferences.
 */
package galremex.music.instrument.ui.fragment

import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import audio.AudioEngine
import audio.VolumeViewModel
import galremex.music.instrument.base.BaseFragment
import callbacks.Audio2ChangeHandler
import app.binding.Audio2ClickHandler
import app.binding.loadVolume
import callbacks.Audio2ViewModelProducer
import callbacks.BackPressedHandler
import app.binding.ObserverAdapter
import callbacks.TouchHandler
import coil.imageLoader
import coil.request.ImageRequest
import databinding.FragmentPianikaBinding
import helpers.ViewHelper
import input.KeyEventListener
import listeners.VolumeChangeListener
import receivers.NoteReceiver
import model.Note
import galremex.music.instrument.pianikaaudio2.keyboard.PianoKeyBoardAudio2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import prefs.PreferencesHelper
import state.ListenerHolder
import util.AppUtils
import viewmodel.PianikaViewModel

class PianikaFragmentAudio2 : BaseFragment(), SharedPreferences.OnSharedPreferenceChangeListener, NoteReceiver,
    VolumeChangeListener {

    /**
     * Non-null only from a successful onCreateView until onDestroyView; every read goes through a
     * safe call or null check.
     */
    var binding: FragmentPianikaBinding? = null
    var startX = 0f
    var startY = 0f
    /**
     * Keeps the level most recently given to onVolumeChanged, 1.0 before any call.
     */
    var volume = 1.0f
    /**
     * Created with the fragment and attached to the keyboard view only during the once-only setup.
     */
    val keyListener = KeyEventListener(10)

    /**
     * Lazy: the store and factory producers run the first time getViewModel reads value, and that
     * instance is reused afterwards.
     */
    @JvmField
    val viewModel = ViewModelLazy(
        viewModelClass = PianikaViewModel::class,
        storeProducer = Audio2ViewModelProducer(this, 0),
        factoryProducer = Audio2ViewModelProducer(this, 2),
    )

    /**
     * Created on the first volume change, since onVolumeChanged is its only reader.
     */
    @JvmField
    val volumeViewModel = ViewModelLazy(
        viewModelClass = VolumeViewModel::class,
        storeProducer = Audio2ViewModelProducer(this, 3),
        factoryProducer = Audio2ViewModelProducer(this, 5)
    )
    val timeoutMillis = 200

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // Unregisters from the preferences currently in the field, normally the color_pick
            // preferences set in onViewCreated.
            this.preferences?.unregisterOnSharedPreferenceChangeListener(this)
            // Stops coroutines on the view's scope, including queued note text updates, before the
            // views are released.
            viewLifecycleOwner.lifecycleScope.coroutineContext.cancel()
            // Releasing the binding frees the old view tree; later callbacks then skip their view
            // work.
            this.binding = null
        } catch (e: Exception) {
            // Failures while tearing down are ignored.
        }
    }

    override fun onPause() {
        super.onPause()
        // onResume registers on the same preferences object, so listening is active only while
        // resumed.
        this.preferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        this.preferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no context or activity, nothing below runs.
        if (context != null && activity != null) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // The callback is tied to this fragment's lifecycle and is removed when the fragment
            // is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(
                this, BackPressedHandler(4, this)
            )
            // Setup inside this block happens once per finished cycle: markFinished is called
            // first and onDestroy clears the flag, whereas the observers and listeners after the
            // block are attached on each view creation.
            if (!getViewModel().finished) {
                getViewModel().markFinished()
                arguments?.getString("type", "audio1")
                try {
                    // The audio settings are stored in the preferences field and registered before
                    // the volume load is launched.
                    val audioSettings: SharedPreferences? = activity?.let { hostActivity ->
                        PreferencesHelper(hostActivity, 2).getSettings()
                    }
                    this.preferences = audioSettings
                    audioSettings?.registerOnSharedPreferenceChangeListener(this)
                    applyColorResource(2131099697)
                    // The load uses the fragment's scope on the IO dispatcher, so it is not cut
                    // short when only the view is destroyed.
                    lifecycleScope.launch(Dispatchers.IO) { loadVolume(this@PianikaFragmentAudio2, audioSettings) }
                } catch (e: Exception) {
                    showMessage(e.message.toString())
                }

                // These shared holders refer to this fragment until onDestroy nulls them.
                ViewHelper.activeListener = this
                ListenerHolder.listener = this
                try {
                    prepareView(this.binding?.menuImage)
                } catch (e: Exception) {
                    showMessage(e.message.toString())
                }
                try {
                    // The keyboard is searched for again under the root because the binding does
                    // not keep it; a missing view skips setKeyListener, and a wrong view type
                    // raises a cast error that is caught and shown.
                    val keyBinding = this.binding
                    ((if (keyBinding != null) {
                        keyBinding.root
                    } else {
                        null
                    })?.findViewById<View>(2131362196) as PianoKeyBoardAudio2?)?.setKeyListener(this.keyListener)
                } catch (e: Exception) {
                    showMessage("${e.message}.")
                }
                activity?.setVolumeControlStream(3)
                try {
                    // AppUtils.isAvailable decides whether the extra button is visible or taken
                    // out of layout.
                    if (AppUtils.isAvailable(O())) {
                        val shownBinding = this.binding
                        if (shownBinding != null) {
                            shownBinding.extraButton.setVisibility(View.VISIBLE)
                        }
                    } else {
                        val hiddenBinding = this.binding
                        if (hiddenBinding != null) {
                            hiddenBinding.extraButton.setVisibility(View.GONE)
                        }
                    }
                } catch (e: Exception) {
                    showMessage(e.message.toString())
                }
                // The request is queued with Coil and finishes asynchronously, filling
                // backgroundImage when done.
                val imageBinding = this.binding
                if (imageBinding != null) {
                    imageBinding.backgroundImage.apply {
                        context.imageLoader.enqueue(
                            ImageRequest.Builder(context)
                                .data(2131230885).target(this).build()
                        )
                    }
                }
            }
            // Observers registered here are bound to viewLifecycleOwner and are removed with the
            // view, so each new view gets a fresh set.
            getViewModel().commandsMerged.observe(
                viewLifecycleOwner, ObserverAdapter(2, Audio2ChangeHandler(this, 0))
            )
            binding?.menuImage?.setOnClickListener(Audio2ClickHandler(this, 0))
            binding?.pressImage?.setOnClickListener(Audio2ClickHandler(this, 1))
            // pressImage has both a click handler and this touch handler.
            binding?.pressImage?.setOnTouchListener(TouchHandler(this, 2))
            getViewModel().progressView.observe(
                viewLifecycleOwner,
                ObserverAdapter(2, Audio2ChangeHandler(this, 1))
            )
            binding?.extraButton?.setOnClickListener(Audio2ClickHandler(this, 2))
            // Called again here so the volume stream is set even when the once-only block is
            // skipped.
            activity?.setVolumeControlStream(3)
            val colorPreferences =
                activity?.getSharedPreferences("color_pick", 0)
            // From this point the preferences field holds the color_pick preferences, so onPause
            // and onResume toggle the listener on them.
            this.preferences = colorPreferences
            // -14575885 stands in when no color has been stored.
            val color: Int? = colorPreferences?.getInt("color", -14575885)

            try {
                binding?.actionButton?.setOnClickListener(Audio2ClickHandler(this, 3))
            } catch (e: Exception) {
                showError(e.message.toString())
            }
            // activity was checked non-null above, so color is non-null; SRC_IN paints the
            // container background in that color.
            val porterDuffColorFilter = PorterDuffColorFilter(color!!, PorterDuff.Mode.SRC_IN)
            // The tint is applied only when the stored color differs from the default.
            if (color != -14575885) {
                binding?.container?.background?.colorFilter = porterDuffColorFilter
            }

        }
    }

    override fun onNote(note: Note) {
        // The view scope runs on the main thread, so notes from any thread update the text field
        // there; without a current view, reading viewLifecycleOwner throws.
        viewLifecycleOwner.lifecycleScope.launch { binding?.editText?.setText(note.note) }
    }

    override fun onVolumeChanged(value: Float?) {
        // Throws on a null value; otherwise one level is set on both engine channels and mirrored
        // into the volume view model.
        volume = value!!
        val model = volumeViewModel.value
        val engine = AudioEngine.getInstance()
        engine.leftVolume = volume
        engine.rightVolume = volume
        model.volume = volume

    }

    fun getViewModel(): PianikaViewModel {
        return this.viewModel.value
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        str: String?
    ) {
        try {
            // Reacts only to backgroundColor, read from the color settings with -1 as the fallback
            // instead of from the passed preferences.
            if (str == "backgroundColor") {
                val colorSettings =
                    activity?.let {
                        PreferencesHelper(it, 2).getColorSettings()
                    }
                if (colorSettings != null) {
                    val color = colorSettings.getInt(
                        "backgroundColor",
                        -1
                    )
                    // The solid color takes over the root, and the background image is hidden.
                    binding?.rootLayout?.setBackgroundColor(color)
                    binding?.backgroundImage?.visibility = View.GONE
                    // Uppercase hex of the int; negative values print as unsigned, so -1 gives
                    // #FFFFFFFF, eight digits instead of six.
                    onBackgroundColorChanged(String.format("#%06X", color))
                }
            }
        } catch (e: Exception) {
            // A failed color update is ignored.
        }
    }

    // Binds the layout; the id of the first missing required view is reported.
    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(
            2131558557,
            group,
            false
        )
        // missingId is updated before every lookup so the thrown message names the first absent
        // view; a missing pressImage leaves it at 2131362180.
        var missingId = 2131362103
        val editText = ViewHelper.findChildViewById<EditText>(rootView, 2131362103)
        if (editText != null) {
            missingId = 2131362171
            val backgroundImage = ViewHelper.findChildViewById<ImageView>(rootView, 2131362171)
            if (backgroundImage != null) {
                missingId = 2131362186
                val actionButton = ViewHelper.findChildViewById<AppCompatButton>(rootView, 2131362186)
                if (actionButton != null) {
                    missingId = 2131362188
                    val extraButton = ViewHelper.findChildViewById<AppCompatButton>(rootView, 2131362188)
                    if (extraButton != null) {
                        missingId = 2131362180
                        val pressImage = ViewHelper.findChildViewById<ImageView>(rootView, 2131362180)
                        if (pressImage != null) {
                            missingId = 2131362184
                            val menuImage = ViewHelper.findChildViewById<ImageView>(rootView, 2131362184)
                            if (menuImage != null) {
                                missingId = 2131362196
                                if (ViewHelper.findChildViewById<PianoKeyBoardAudio2>(rootView, 2131362196) != null) {
                                    // Casting the root requires a RelativeLayout, used as both
                                    // binding root and rootLayout.
                                    val rootLayout = rootView as RelativeLayout
                                    missingId = 2131362211
                                    val container = ViewHelper.findChildViewById<RelativeLayout>(rootView, 2131362211)
                                    if (container != null) {
                                        missingId = 2131362225
                                        if (ViewHelper.findChildViewById<LinearLayout>(rootView, 2131362225) != null) {
                                            missingId = 2131362399
                                            if (ViewHelper.findChildViewById<RelativeLayout>(rootView, 2131362399) != null) {
                                                missingId = 2131362415
                                                val scrollView = ViewHelper.findChildViewById<ScrollView>(rootView, 2131362415)
                                                if (scrollView != null) {
                                                    // The keyboard and the layouts at 2131362225 and
                                                    // 2131362399 are required but not stored;
                                                    // onViewCreated looks the keyboard up again.
                                                    this.binding = FragmentPianikaBinding(
                                                        rootLayout,
                                                        editText,
                                                        backgroundImage,
                                                        actionButton,
                                                        extraButton,
                                                        pressImage,
                                                        menuImage,
                                                        rootLayout,
                                                        container,
                                                        scrollView
                                                    )
                                                    return rootLayout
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
        // Only reached when some lookup failed; the message carries the resource name for
        // missingId.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                rootView.resources.getResourceName(
                    missingId
                )
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Uses a fresh audio settings lookup because the preferences field was switched to the
            // color_pick preferences in onViewCreated.
            activity?.let { PreferencesHelper(it, 2).getSettings() }?.unregisterOnSharedPreferenceChangeListener(this)
            // Resetting finished reopens the once-only setup in onViewCreated for a later view
            // sharing this view model.
            getViewModel().finished = false

            ListenerHolder.listener = null

            ViewHelper.activeListener = null
            // postValue delivers the empty text later on the main thread to any remaining
            // observer.
            getViewModel().progressView.postValue("")
            binding?.editText?.setText("")
            // Cancelling the fragment scope ends a volume load that may still be running.
            lifecycleScope.coroutineContext.cancel()
        } catch (e: Exception) {
            showMessage(e.message.toString())
        }
    }
}
