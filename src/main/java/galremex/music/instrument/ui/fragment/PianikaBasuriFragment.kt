/*
 * Runs the basuri keyboard screen. onCreateView builds the binding from required views.
 * onViewCreated runs a setup only while the shared view model's finished flag is false: a
 * preferences listener, volume loading, the key listener, the locale-dependent delete button and
 * the background image. Then, on every view creation, it wires LiveData observers, button handlers
 * and the colour tint. Changes to backgroundColor recolour the root, onVolumeChanged pushes the
 * volume to the player and the sound-pool view model, and onNote launches text loading for each
 * note. onDestroy resets the finished flag and the global holders so the next instance runs the
 * setup again.
 */
package galremex.music.instrument.ui.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import coil.imageLoader
import coil.request.ImageRequest
import galremex.music.instrument.base.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import bindings.PianikaBasuriBinding
import handlers.BasuriCallback
import app.binding.BasuriClickHandler
import handlers.BasuriTouchHandler
import app.binding.loadVolume
import app.binding.ObserverAdapter
import app.binding.PredictiveBackCallback
import handlers.NoteTextLoader
import holder.ActiveHolder
import keys.PianoKeyListener
import listeners.VolumeChangeListener
import receivers.NoteReceiver
import data.Note
import galremex.music.instrument.R
import galremex.music.instrument.pianikabasuri.PianoKeyBoardBasuri
import prefs.DataSession
import ads.RecordFragment
import screen.ScreenHolder
import app.sound.SoundPoolViewModel
import app.sound.SoundPlayer as SoundRecorder
import app.recorder.SoundRecorderViewModel

class PianikaBasuriFragment

    : BaseFragment(),

    SharedPreferences.OnSharedPreferenceChangeListener, NoteReceiver,
    VolumeChangeListener {

        // This is built in onCreateView and nulled in onDestroyView. Every use goes through a safe
        // call, so code running without a view does nothing.
        var binding: PianikaBasuriBinding? = null

    var touchStartX = 0f
    var touchStartY = 0f


    val keyListener: PianoKeyListener =
        PianoKeyListener(9)

    // Store and factory both come from the activity, so these view models outlive this fragment's
    // view and are shared with other users of that store.
    val pianikaViewModel: SoundRecorderViewModel by ViewModelLazy(
        viewModelClass = SoundRecorderViewModel::class,
        storeProducer = {
            N().viewModelStore
        },
        factoryProducer = {
            N().defaultViewModelProviderFactory
        },
    )

    // This is shared the same way as pianikaViewModel. onVolumeChanged keeps its volume in step
    // with the player.
    private val settingsViewModel: SoundPoolViewModel by ViewModelLazy(
        viewModelClass = SoundPoolViewModel::class,
        storeProducer = {
            N().viewModelStore
        },
        factoryProducer = {
            N().defaultViewModelProviderFactory
        },
    )


    val delayMillis: Int = 200

    // Holds the last value given to onVolumeChanged, and is 1f until the first call.
    var volume = 1f

    override fun onDestroyView() {

        super.onDestroyView()

        try {
            // This unregisters from whichever file sharedPreferences holds at this point, which
            // after onViewCreated is the colour-pick file. The view-scoped coroutines are
            // cancelled before the binding is dropped.
            sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
            viewLifecycleOwner.lifecycleScope.coroutineContext.cancel()

            binding = null
        } catch (e: Exception) {

        }

    }

    override fun onPause() {

        super.onPause()

        // Registration is kept in step with onResume, so preference changes are handled only while
        // the fragment is resumed.
        sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)

    }

    override fun onResume() {

        super.onResume()

        sharedPreferences?.registerOnSharedPreferenceChangeListener(this)

    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {

        // Nothing at all is set up unless both j() and h() return non-null.
        if (j() != null && h() != null) {

            // Keeps the display from sleeping while this window is shown.
            h()?.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


            N().onBackPressedDispatcher.addCallback(

                this,

                PredictiveBackCallback(2, this)

            )

            // This block runs only while the view model's finished flag is false, and onDestroy
            // sets it back to false. A view recreated without the fragment being destroyed
            // therefore skips this block but still gets the observers and listeners below.
            if (!pianikaViewModel.finished) {

                pianikaViewModel.markFinished()

                arguments?.getString("type", "audio1")

                try {

                    val context = h()

                    val dataSession: DataSession? = context?.let {

                        DataSession(it, 2)

                    }

                    sharedPreferences = dataSession?.preferences()

                    sharedPreferences?.registerOnSharedPreferenceChangeListener(this)

                    val modeCodeFragment: Int = 2131099697

                    applyColorResource(modeCodeFragment)

                    val scope = lifecycleScope

                    val dispatcher = Dispatchers.IO

                    // The loader gets the settings file now: the field is switched to "color_pick" below.
                    val settings = sharedPreferences

                    // This runs on the IO dispatcher in the fragment's lifecycleScope rather than
                    // the view's, so it can continue after the view is gone and is cancelled with
                    // the fragment.
                    scope.launch(dispatcher) { loadVolume(this@PianikaBasuriFragment, settings) }

                } catch (e: Exception) {

                    // Any failure in this setup is reported through showError, and the rest of
                    // onViewCreated still runs.
                    showError("${e.message}")

                }

                // These global holders point at this instance until onDestroy clears them.
                ScreenHolder.current = this

                ActiveHolder.fragment = this

                try {

                    val buttonVolume = binding?.buttonVolume

                    prepareView(buttonVolume)

                } catch (e: Exception) {

                    showError("${e.message}")

                }


                try {

                    // The keyboard is looked up by id rather than through the binding, and if it
                    // is absent the key listener is simply not attached.
                    val basuri: PianoKeyBoardBasuri? = binding?.root?.findViewById(R.id.pianoBasuri)

                    if (basuri != null) {
                        basuri.setKeyListener(keyListener)
                    }

                } catch (e: Exception) {

                    showError("${e.message}.")

                }

                // Hardware volume keys then adjust the music stream while this activity is in
                // front.
                h()?.setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC)

                try {

                    // The delete-rev button is shown only when this locale check passes, and
                    // hidden otherwise.
                    if (RecordFragment.isDeviceLocaleIndonesianOrEnglish(O())) {

                        binding?.buttonDeleteRev?.visibility = android.view.View.VISIBLE

                    } else {

                        binding?.buttonDeleteRev?.visibility = android.view.View.GONE

                    }

                } catch (e: Exception) {

                    showError("${e.message}")

                }

                binding?.imageBackground?.let { imageView ->

                    val codeImagePath: Int? = R.drawable.main_bg

                    imageView.context.imageLoader.enqueue(
                        ImageRequest.Builder(imageView.context).apply {
                            data(codeImagePath)
                            target(imageView)
                        }.build()
                    )
                }

            }

            // BasuriCallback index 0 receives commandsMerged updates and index 1 receives
            // progressView updates. Both are registered on every view creation, outside the
            // guarded block.
            pianikaViewModel
                .commandsMerged
                .observe(
                    o(),
                    ObserverAdapter(0, BasuriCallback(this, 0))
                )

            binding?.buttonVolume?.setOnClickListener(
                BasuriClickHandler(this, 0)
            )

            binding?.buttonPicker?.setOnClickListener(
                BasuriClickHandler(this, 1)
            )

            // The picker has both a click and a touch handler. If the touch handler returns true
            // it consumes the event, and the click listener is not called.
            binding?.buttonPicker?.setOnTouchListener(

                BasuriTouchHandler(this, 0)

            )

            pianikaViewModel.progressView.observe(
                o(),
                ObserverAdapter(0, BasuriCallback(this, 1))
            )

            binding?.buttonDeleteRev?.apply {

                setOnClickListener(
                    BasuriClickHandler(this@PianikaBasuriFragment, 2)
                )
            }

            h()?.setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC)

            // Reads the picked colour from the private color_pick file. -14575885 is the fallback
            // when no colour is stored, and the tint below compares against that same value.
            val confSession = h()?.getSharedPreferences("color_pick", android.content.Context.MODE_PRIVATE)

            sharedPreferences = confSession

            val colorVolumeTile = confSession?.getInt("color", -14575885)

            try {

                val buttonDelete = binding?.buttonDelete

                buttonDelete?.setOnClickListener(BasuriClickHandler(this, 3)
                )

            } catch (e: Exception) {

                showErrorMessage("${e.message}")

            }

            // SRC_IN keeps the background's alpha shape and replaces its colours with the picked
            // one. The non-null assertion requires the color_pick lookup above to have returned a
            // value.
            val korean = android.graphics.PorterDuffColorFilter(
                colorVolumeTile!!,
                android.graphics.PorterDuff.Mode.SRC_IN
            )

            // The tint is only applied when a colour other than the default was picked
            if (colorVolumeTile != -14575885) {

                val framesizes = binding?.frameModal?.background

                framesizes?.colorFilter = korean
            }

        }

    }

    override fun onNote(note: Note) {

        // This must be called while the view exists, because viewLifecycleOwner throws otherwise.
        // Each note gets its own coroutine, which is cancelled when the view is destroyed.
        val cell = viewLifecycleOwner.lifecycleScope

        cell.launch(block = NoteTextLoader(this, note, null))
    }

    override fun onVolumeChanged(volume: Float?) {

        // A null volume throws here before anything is changed.
        this.volume = volume!!

        val soundPoolViewModel = settingsViewModel

        val soundRecorder = SoundRecorder.getInstance()

        // Left and right get the same level, and the view model copy is updated last.
        soundRecorder.leftVolume = this.volume

        soundRecorder.rightVolume = this.volume

        soundPoolViewModel.volume = this.volume

    }

    override fun onSharedPreferenceChanged(voiceRecorderFragment: android.content.SharedPreferences?, key: kotlin.String?) {

        try {
            // Only the backgroundColor key is handled. The value is read from a DataSession file,
            // not from the preferences object passed in.
            if (key == "backgroundColor") {

                val dataSession: DataSession? = h()?.let {
                    DataSession(it, 2)
                }

                var sharedPreferences = dataSession?.preferences()

                if (sharedPreferences != null) {

                    // White is the fallback when the key is absent.
                    var colorStudio = sharedPreferences.getInt("backgroundColor", android.graphics.Color.WHITE)

                    var rootLayout = binding?.rootLayout

                    if (rootLayout != null) {

                        rootLayout.setBackgroundColor(colorStudio)

                    }

                    // The image is hidden so the solid colour shows through.
                    binding?.imageBackground?.visibility = android.view.View.GONE

                    // %X prints the int's two's-complement bits, so colours with an alpha byte
                    // give eight digits. For example, Color.WHITE (-1) becomes #FFFFFFFF, not
                    // #FFFFFF.
                    val formatHex = "#%06X".format(colorStudio)

                    onBackgroundColorChanged(formatHex)
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(
            R.layout.fragment_pianika_basuri, group, false
        )

        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.editText

        var editText: android.widget.EditText? = rootView.findViewById(R.id.editText)

        // missingId is moved forward before each lookup, so the exception names the first view
        // that is absent.
        if (editText != null) {

            missingId = R.id.bannerContainer

            var bannerContainer: androidx.fragment.app.FragmentContainerView? = rootView.findViewById(R.id.bannerContainer)

            if (bannerContainer != null) {

                missingId = R.id.imageBackgroundHome

                var imageBackground: android.widget.ImageView? = rootView.findViewById(R.id.imageBackgroundHome)

                if (imageBackground != null) {

                    missingId = R.id.buttonDelete

                    var buttonDelete: androidx.appcompat.widget.AppCompatButton? = rootView.findViewById(R.id.buttonDelete)

                    if (buttonDelete != null) {

                        missingId = R.id.buttonDeleteRev

                        var buttonDeleteRev: androidx.appcompat.widget.AppCompatButton? = rootView.findViewById(R.id.buttonDeleteRev)

                        if (buttonDeleteRev != null) {

                            missingId = R.id.buttonPicker

                            var buttonPicker: android.widget.ImageView? = rootView.findViewById(R.id.buttonPicker)

                            if (buttonPicker != null) {

                                missingId = R.id.buttonVolume

                                var buttonVolume: android.widget.ImageView? = rootView.findViewById(R.id.buttonVolume)

                                if (buttonVolume != null) {

                                    missingId = R.id.pianoBasuri

                                    var pianoBasuri: PianoKeyBoardBasuri? = rootView.findViewById(R.id.pianoBasuri)

                                    if (pianoBasuri != null) {

                                        // The cast comes before the frameModal lookup and throws
                                        // ClassCastException if the root is not a RelativeLayout.
                                        var baseFragment: android.widget.RelativeLayout = rootView as android.widget.RelativeLayout

                                        missingId = R.id.frameModal

                                        var frameModal: android.widget.RelativeLayout? = rootView.findViewById(R.id.frameModal)

                                        if (frameModal != null) {

                                            missingId = R.id.frameVolume

                                            // frameVolume must be present for inflation to
                                            // succeed, even though the binding is built without
                                            // it.
                                            var frameVolume: android.widget.LinearLayout? = rootView.findViewById(R.id.frameVolume)

                                            if (frameVolume != null) {

                                                missingId = R.id.sroolColorPicker

                                                var sroolColorPicker: android.widget.ScrollView? = rootView.findViewById(R.id.sroolColorPicker)

                                                if (sroolColorPicker != null) {

                                                    binding = PianikaBasuriBinding(baseFragment,editText,imageBackground,buttonDelete,buttonDeleteRev, buttonPicker,
                                                        buttonVolume,baseFragment,frameModal,sroolColorPicker)

                                                    return baseFragment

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

        // This is reached only when a lookup returned null, and the id is turned into its resource
        // name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(missingId)))

    }

    override fun onDestroy() {

        super.onDestroy()

        try {

            // The DataSession here is built the same way as in onViewCreated, before the listener
            // is unregistered from its preferences.
            h()?.let { DataSession(it, 2) }?.preferences()?.unregisterOnSharedPreferenceChangeListener(this)

            // Resetting finished lets the next instance run the guarded setup in onViewCreated
            // again.
            pianikaViewModel.finished = false

            ActiveHolder.fragment = null

            ScreenHolder.current = null

            // postValue hands the value to the main thread later, so observers see it after
            // onDestroy has returned.
            pianikaViewModel.progressView.postValue("")

            binding?.editText?.setText("")

            // Cancels lifecycleScope, including the volume-loading job started in onViewCreated if
            // it is still running.
            lifecycleScope.coroutineContext.cancel()

        } catch (e: Exception) {

            showError("${e.message}")

        }

    }
}
