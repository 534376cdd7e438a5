/*
 * Drives a pianika keyboard screen whose views are looked up and checked in onCreateView, wired in
 * onViewCreated and released in onDestroyView and onDestroy. A once-only block in onViewCreated is
 * guarded by the view model's finished flag, which onDestroy clears. That block registers
 * preference listening, loads the volume off the main thread, attaches keyListener to the keyboard
 * view and loads the background image. The fragment stores itself in ListenerHolder.listener and
 * ViewHelper.activeListener; its onNote and onVolumeChanged callbacks write a note into the text
 * field or push a volume into AudioEngine and VolumeViewModel. The preferences field is toggled by
 * onResume and onPause and, after onViewCreated, refers to the color_pick preferences.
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
import callbacks.Audio1ChangeHandler
import app.binding.Audio1ClickHandler
import app.binding.loadVolume
import callbacks.Audio1ViewModelProducer
import callbacks.BackPressedHandler
import app.binding.ObserverAdapter
import callbacks.TouchHandler
import coil.imageLoader
import coil.request.ImageRequest
import databinding.FragmentPianikaBinding
import helpers.ViewHelper
import items.ItemClickListener
import listeners.VolumeChangeListener
import receivers.NoteReceiver
import model.Note
import galremex.music.instrument.pianikaaudio1.keyboard.PianoKeyBoardAudio1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import prefs.PreferencesHelper
import state.ListenerHolder
import util.AppUtils
import viewmodel.PianikaViewModel

class PianikaFragmentAudio1 : BaseFragment(), SharedPreferences.OnSharedPreferenceChangeListener, NoteReceiver,
    VolumeChangeListener {

    /**
     * Holds the views only between onCreateView, which sets it once every required view is found,
     * and onDestroyView, which clears it; every other use goes through a safe call or null check,
     * so a missing binding turns into a skipped step.
     */
    var binding: FragmentPianikaBinding? = null
    var startX = 0f
    var startY = 0f
    /**
     * Last value passed to onVolumeChanged; it starts at 1.0 until one arrives.
     */
    var volume = 1.0f
    /**
     * One listener instance per fragment, handed to the keyboard view inside the once-only block
     * of onViewCreated.
     */
    val keyListener = ItemClickListener(9)

    /**
     * Resolved lazily: the producers are asked for a store and factory only the first time
     * getViewModel reads value, and the same instance is returned after that.
     */
    @JvmField
    val viewModel = ViewModelLazy(
        viewModelClass = PianikaViewModel::class,
        storeProducer = Audio1ViewModelProducer(this, 0),
        factoryProducer = Audio1ViewModelProducer(this, 2),
    )

    /**
     * Also lazy; only onVolumeChanged reads it, so it is created by the first volume change.
     */
    @JvmField
    val volumeViewModel = ViewModelLazy(
        viewModelClass = VolumeViewModel::class,
        storeProducer = Audio1ViewModelProducer(this, 3),
        factoryProducer = Audio1ViewModelProducer(this, 5)
    )
    val timeoutMillis = 200

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // Removes this listener from whatever preferences currently holds, which is the
            // color_pick preferences once onViewCreated has run.
            this.preferences?.unregisterOnSharedPreferenceChangeListener(this)
            // Cancels coroutines started on the view's scope, such as pending onNote text updates,
            // so none of them runs against a view that is going away.
            viewLifecycleOwner.lifecycleScope.coroutineContext.cancel()
            // Dropping the binding lets the old views be collected; later code reaches them only
            // through safe calls.
            this.binding = null
        } catch (e: Exception) {
            // Failures while tearing down are ignored.
        }
    }

    override fun onPause() {
        super.onPause()
        // Listening stops while the fragment is not resumed; onResume registers on the same object
        // again, so the pair stays balanced.
        this.preferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        this.preferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a context and an activity none of the wiring runs and the view stays inert.
        if (context != null && activity != null) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // Passing the fragment as lifecycle owner lets the dispatcher drop the callback when
            // the fragment is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(
                this, BackPressedHandler(3, this)
            )
            // Runs only while the finished flag is false and calls markFinished first; onDestroy
            // resets the flag, so recreating the view with the same view model skips this setup,
            // while the observers and handlers below are attached every time.
            if (!getViewModel().finished) {
                getViewModel().markFinished()
                arguments?.getString("type", "audio1")
                try {
                    // The audio settings become the preferences field and get this listener before
                    // the volume load starts.
                    val audioSettings: SharedPreferences? = activity?.let { hostActivity ->
                        PreferencesHelper(hostActivity, 2).getSettings()
                    }
                    this.preferences = audioSettings
                    audioSettings?.registerOnSharedPreferenceChangeListener(this)
                    applyColorResource(2131099697)
                    // loadVolume runs on the IO dispatcher in the fragment's scope rather than the
                    // view's, so it survives view destruction and ends with the fragment.
                    lifecycleScope.launch(Dispatchers.IO) { loadVolume(this@PianikaFragmentAudio1, audioSettings) }
                } catch (e: Exception) {
                    showMessage(e.message.toString())
                }

                // Both global holders point at this fragment until onDestroy sets them back to
                // null.
                ViewHelper.activeListener = this

                ListenerHolder.listener = this
                try {
                    prepareView(this.binding?.menuImage)
                } catch (e: Exception) {
                    showMessage(e.message.toString())
                }
                // The keyboard is not stored in the binding, so it is found again under the root;
                // a null binding or missing view skips the call, and a view of another type throws
                // a cast error that is caught and reported.
                try {
                    val keyBinding = this.binding
                    ((if (keyBinding != null) {
                        keyBinding.root
                    } else {
                        null
                    })?.findViewById<View>(2131362196) as PianoKeyBoardAudio1?)?.setKeyListener(this.keyListener)
                } catch (e: Exception) {
                    showMessage("${e.message}.")
                }
                activity?.setVolumeControlStream(3)
                try {
                    // The extra button is shown only when AppUtils.isAvailable returns true and is
                    // removed from layout otherwise.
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
                // Coil enqueues the load and returns at once; the picture appears in
                // backgroundImage when the request completes.
                val imageBinding = this.binding
                if (imageBinding != null) {
                    imageBinding.backgroundImage.apply {
                        context.imageLoader.enqueue(
                            ImageRequest.Builder(context).data(2131230885).target(this)
                                .build()
                        )
                    }
                }
            }
            // From here on, setup runs on every view creation; bound to viewLifecycleOwner, these
            // observers are removed together with the view.
            getViewModel().commandsMerged.observe(
                viewLifecycleOwner,
                ObserverAdapter(
                    1,
                    Audio1ChangeHandler(this, 0)
                )
            )
            binding?.menuImage?.setOnClickListener(Audio1ClickHandler(this, 0))
            binding?.pressImage?.setOnClickListener(Audio1ClickHandler(this, 1))
            // pressImage gets a touch handler in addition to the click handler above.
            binding?.pressImage?.setOnTouchListener(
                TouchHandler(
                    this,
                    1
                )
            )
            getViewModel().progressView.observe(
                viewLifecycleOwner,
                ObserverAdapter(
                    1,
                    Audio1ChangeHandler(this, 1)
                )
            )
            binding?.extraButton?.setOnClickListener(Audio1ClickHandler(this, 2))

            // Repeated outside the once-only block so the activity's volume stream is set on every
            // view creation.
            activity?.setVolumeControlStream(3)

            val colorPreferences =
                activity?.getSharedPreferences("color_pick", 0)
            // Replaces the audio settings in the preferences field, so onPause and onResume from
            // now on toggle this listener on the color_pick preferences instead.
            this.preferences = colorPreferences
            // -14575885 is the default returned when no color has been saved.
            val color: Int? = colorPreferences?.getInt("color", -14575885)

            try {
                binding?.actionButton?.setOnClickListener(Audio1ClickHandler(this, 3))
            } catch (e: Exception) {
                showError(e.message.toString())
            }
            // The color is non-null here because the activity was checked above; SRC_IN tints the
            // container's background with it.
            val porterDuffColorFilter = PorterDuffColorFilter(color!!, PorterDuff.Mode.SRC_IN)
            // A color equal to the default leaves the background untinted.
            if (color != -14575885) {
                binding?.container?.background?.colorFilter = porterDuffColorFilter
            }
        }
    }

    override fun onNote(note: Note) {
        // The update is launched on the view's lifecycle scope, which runs on the main thread, so
        // a note delivered from another thread still reaches the text field; reading
        // viewLifecycleOwner fails if there is no view at that moment.
        viewLifecycleOwner.lifecycleScope.launch { binding?.editText?.setText(note.note) }
    }

    override fun onVolumeChanged(value: Float?) {
        // A null value throws at once; otherwise the same level goes to both engine channels and
        // to the volume view model.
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
            // Only the backgroundColor key is handled; the value is read from the color settings
            // rather than from sharedPreferences, with -1 when it is missing.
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
                    binding?.rootLayout?.setBackgroundColor(color)
                    // A plain color replaces the picture, so the background image is hidden.
                    binding?.backgroundImage?.visibility = View.GONE
                    // The color is sent as uppercase hex; a negative int formats as unsigned, so
                    // -1 becomes #FFFFFFFF, with eight digits rather than six.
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
            2131558556,
            group,
            false
        )
        // missingId is set before each lookup, so the exception names the first absent view; if
        // the action button is missing, for example, missingId is 2131362186 when the chain falls
        // through.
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
                                if (ViewHelper.findChildViewById<PianoKeyBoardAudio1>(rootView, 2131362196) != null) {
                                    // The root must be a RelativeLayout; it is passed to the
                                    // binding both as root and as rootLayout.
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
                                                    // The keyboard and the layouts checked at 2131362225
                                                    // and 2131362399 must exist but are not kept; the
                                                    // keyboard is fetched again in onViewCreated.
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
        // Reached only when a lookup returned null; getResourceName turns missingId into its
        // resource name for the message.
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
            // Unregisters from a fresh lookup of the audio settings, since the preferences field
            // may by now hold the color_pick preferences.
            activity?.let { PreferencesHelper(it, 2).getSettings() }?.unregisterOnSharedPreferenceChangeListener(this)
            // Clearing finished lets the once-only block in onViewCreated run again for the next
            // view created with this view model.
            getViewModel().finished = false
            ListenerHolder.listener = null
            ViewHelper.activeListener = null
            // postValue queues the empty progress text, so an observer that is still attached
            // receives it later on the main thread.
            getViewModel().progressView.postValue("")
            binding?.editText?.setText("")
            // Cancels the fragment scope, including a volume load that may still be running on IO.
            lifecycleScope.coroutineContext.cancel()
        } catch (e: Exception) {
            showMessage(e.message.toString())
        }
    }
}
