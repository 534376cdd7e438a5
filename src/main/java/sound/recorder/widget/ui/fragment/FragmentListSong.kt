/*
 * Shows the device's audio files as a tappable list with a small player bar, and keeps that bar in
 * step with the activity-scoped SoundRecorderViewModel. onCreateView first checks that every
 * required view exists, then fills SongListBinding, hides the host's ads, reads the saved volumes
 * and wires the buttons, the seek bar and six LiveData observers to helper classes that receive
 * this fragment. A sticky EventBus event carrying an InstrumentItem list triggers loadSongs, which
 * queries MediaStore and hands the cursor to launchLoadSongs. populateList turns songTitles into
 * the ListView adapter. Registrations follow the lifecycle: EventBus between onStart and onStop,
 * the preference listener between onResume and onPause, and the binding is dropped in
 * onDestroyView.
 */
package sound.recorder.widget.ui.fragment

import bindings.SongListBinding
import app.binding.PredictiveBackCallback
import app.binding.ObserverAdapter
import session.DataSession
import holder.GameActivityHolder
import b7.SeekListener
import app.loader.launchLoadSongs
import app.loader.launchDelayedAddSong
import app.loader.SongItemClickListener
import app.loader.SongPlayerClickListener
import app.loader.SongPlayerUiUpdater
import app.recorder.SoundRecorderViewModel
import model.InstrumentItem
import sound.recorder.widget.R
import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.MainScope
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

/**
 * Implements OnSharedPreferenceChangeListener so the fragment can register itself with the
 * preferences obtained from DataSession in onCreateView.
 */
class FragmentListSong : Fragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Rebuilt on every populateList call. It holds an array copied from songTitles at that moment,
     * so later edits to songTitles only appear after populateList runs again.
     */
    var songAdapter: ArrayAdapter<String>? = null
    /**
     * Loaded in onCreateView with a LinearInterpolator. It stays null if loading threw, so every
     * reader must handle null.
     */
    var rotateAnimation: Animation? = null
    /**
     * Assigned in onCreateView only when an activity is present and no earlier setup step threw.
     * Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var dataSession: DataSession
    /**
     * Set in onCreateView once every required view is found, and cleared in onDestroyView. All UI
     * access goes through ?. so calls made while no view exists do nothing.
     */
    var binding: SongListBinding? = null
    /**
     * Null until onCreateView sets it; the ?. calls in onPause, onResume and onDestroy tolerate
     * that.
     */
    var preferences: SharedPreferences? = null
    /**
     * Source of the ListView rows. populateList copies it in order, so a title's index here
     * matches its row position.
     */
    val songTitles = ArrayList<String>()
    val songPaths = ArrayList<String>()
    val songItems = ArrayList<InstrumentItem>()
    val selectedSongs = ArrayList<InstrumentItem>()

    /** The activity's view model, shared with the recorder. */
    val viewModelLazy = activityViewModels<SoundRecorderViewModel>()

    /**
     * Both start at full volume 1f. onCreateView replaces them with the stored volumeMusic and
     * volumeAudio floats, which fall back to 1.0 when the key is absent.
     */
    var musicVolume = 1f
    var audioVolume = 1f
    
    /**
     * Dropping the binding here keeps the old view tree from being held by the fragment, which can
     * outlive its view and create a new one later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Paired with onResume, so preference changes are only delivered while the fragment is
     * resumed.
     */
    override fun onPause() {
        super.onPause()
        preferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        preferences?.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Registering immediately delivers the latest sticky ArrayList event, so a list posted before
     * the fragment started still reaches onMessageEvent.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    /**
     * EventBus throws if the same subscriber is registered twice, so this unregister must stay
     * balanced with the register in onStart.
     */
    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Queries every row and column of external audio, because the projection, selection and sort
     * order are all null. It then passes audioFiles and the open cursor to launchLoadSongs on a
     * new MainScope. Nothing happens when the fragment has no activity. A null cursor shows a long
     * toast on the UI thread and returns.
     */
    fun loadSongs(audioFiles: ArrayList<InstrumentItem>) {
        if (activity != null) {
            val contentResolver: ContentResolver? = requireContext().contentResolver
            val songsCursor: Cursor? = contentResolver?.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                null
            )

            if (songsCursor == null) {
                activity?.run { runOnUiThread { Toast.makeText(this, "Something Went Wrong.", Toast.LENGTH_LONG).show() } }
                return
            }

            // getColumnIndex returns -1 when a column is absent, and that -1 is passed on
            // unchanged.
            val titleColumn = songsCursor.getColumnIndex("title")
            val dataColumn = songsCursor.getColumnIndex("_data")

            MainScope().launchLoadSongs(
                this,
                audioFiles,
                songsCursor,
                titleColumn,
                dataColumn
            )
        }
    }

    /**
     * Reading the lazy value fetches the view model from the activity's store, creating it on
     * first use. This throws IllegalStateException when the fragment is not attached to an
     * activity.
     */
    fun getViewModel(): SoundRecorderViewModel {
        return viewModelLazy.value
    }

    /**
     * Appends a period, so "Saved" shows as "Saved.". It uses the application context. If
     * requireContext throws because the fragment is detached, the error is logged and no toast is
     * shown.
     */
    fun showToast(message: String) {
        try {
            Toast.makeText(requireContext().applicationContext, "$message.", Toast.LENGTH_SHORT)
                .show()
        } catch (e: Exception) {
            logError(e.message)
        }
    }

    /**
     * Clears any running animation on the auto-play button and hides it with GONE so it takes no
     * layout space. Failures are only logged.
     */
    fun stopAnimation() {
        try {
            binding?.btnAutoPlay?.clearAnimation()
            binding?.btnAutoPlay?.visibility = View.GONE
        } catch (e: Exception) {
            logError(e.message)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(audioFiles: ArrayList<InstrumentItem>?) {
        // EventBus delivers this event on the main thread, and the fragment is still rechecked
        // here: it must be added and not being removed, and its view must be attached to a window
        // and visible (0 is View.VISIBLE). The view model must not be released, and the payload
        // must not be null.
        if (isAdded && isAdded && !isRemoving && view != null && view!!.windowToken != null && view!!.visibility == 0 && !getViewModel().released && audioFiles != null) {
            try {
                // Exceptions from the query or the launch are logged here instead of propagating
                // back into EventBus.
                loadSongs(audioFiles)
            } catch (e: Exception) {
                logError(e.message.toString())
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val weakReference = WeakReference<Context>(context)
    }

    /**
     * Looks up each required view in turn, storing its id in missingId just before the lookup. If
     * any lookup returns null, control falls out of the nested ifs to the throw at the end, which
     * names that id. When all views are found, it fills a SongListBinding, runs the setup only if
     * an activity is present, and returns the binding root. An exception during setup is logged,
     * and the partly wired view is still returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate: View = inflater.inflate(R.layout.song_list, container, false)
        // Id of the view being looked up, reported when it is missing from the layout
        var missingId = R.id.btnAddToPlaylist
        val btnAddToPlaylist: ImageView? = inflate.findViewById(R.id.btnAddToPlaylist)

        if (btnAddToPlaylist != null) {
            missingId = R.id.btnOn
            val btnOn: AppCompatButton? = inflate.findViewById(R.id.btnOn)
            if (btnOn != null) {
                missingId = R.id.btnOff
                val btnOff: AppCompatButton? = inflate.findViewById(R.id.btnOff)
                if (btnOff != null) {
                    missingId = R.id.btnPlayPause
                    val btnPlayPause: AppCompatButton? = inflate.findViewById(R.id.btnPlayPause)
                    if (btnPlayPause != null) {
                        missingId = R.id.btnPrevious
                        val btnPrevious: AppCompatButton? = inflate.findViewById(R.id.btnPrevious)
                        if (btnPrevious != null) {
                            missingId = R.id.btnAutoPlay
                            val btnAutoPlay: ImageView? = inflate.findViewById(R.id.btnAutoPlay)
                            if (btnAutoPlay != null) {
                                // The cast throws ClassCastException if the layout root is not a
                                // ConstraintLayout. It runs only after the first six lookups have
                                // succeeded.
                                val songManagerLayout: ConstraintLayout =
                                    inflate as ConstraintLayout
                                missingId = R.id.songList
                                val songList: ListView? = inflate.findViewById(R.id.songList)
                                if (songList != null) {
                                    missingId = R.id.playerLayout
                                    val playerLayout: LinearLayout? =
                                        inflate.findViewById(R.id.playerLayout)
                                    if (playerLayout != null) {
                                        missingId = R.id.progressLikeSong
                                        val progressLikeSong: SeekBar? =
                                            inflate.findViewById(R.id.progressLikeSong)
                                        if (progressLikeSong != null) {
                                            missingId = R.id.currentDuration
                                            val currentDuration: TextView? =
                                                inflate.findViewById(R.id.currentDuration)
                                            if (currentDuration != null) {
                                                missingId = R.id.totalDuration
                                                val totalDuration: TextView? =
                                                    inflate.findViewById(R.id.totalDuration)
                                                if (totalDuration != null) {
                                                    // The binding is not inflated itself; it is filled
                                                    // field by field with the views found above.
                                                    val binding = SongListBinding(0)
                                                    binding.root = songManagerLayout
                                                    binding.btnAddToPlaylist = btnAddToPlaylist
                                                    binding.btnOn = btnOn
                                                    binding.btnOff = btnOff
                                                    binding.btnPlayPause = btnPlayPause
                                                    binding.btnPrevious = btnPrevious
                                                    binding.btnAutoPlay = btnAutoPlay
                                                    binding.songList = songList
                                                    binding.playerLayout = playerLayout
                                                    binding.progressLikeSong = progressLikeSong
                                                    binding.currentDuration = currentDuration
                                                    binding.totalDuration = totalDuration
                                                    this.binding = binding
                                                    // The setup below needs an activity for the back
                                                    // dispatcher, the preferences and the animation.
                                                    // Without one, the view is returned with no
                                                    // listeners or observers.
                                                    val sliderActionMode = activity
                                                    if (sliderActionMode != null) {

                                                        // A single try covers every setup step, so the first
                                                        // failure skips all later steps, such as the
                                                        // observers and the seek listener, and is only
                                                        // logged.
                                                        try {
                                                            val onBackPressedCallback =
                                                                PredictiveBackCallback(
                                                                    7,
                                                                    this
                                                                )
                                                            // Passing this fragment as the lifecycle owner makes
                                                            // the dispatcher enable the callback only while the
                                                            // fragment is started and remove it when the
                                                            // fragment is destroyed.
                                                            requireActivity().onBackPressedDispatcher.addCallback(
                                                                this,
                                                                onBackPressedCallback
                                                            )
                                                            val instance =
                                                                GameActivityHolder.activity
                                                            // Hides the host activity's ad container and banner
                                                            // while this list is created; the back button and
                                                            // Back show them again.
                                                            if (instance != null) {
                                                                (instance.binding.adContainer as FrameLayout).visibility =
                                                                    View.GONE
                                                                (instance.binding.adMobView as AdView).visibility =
                                                                    View.GONE
                                                            }

                                                            // This registers the listener before onResume, which
                                                            // registers the same listener again.
                                                            preferences = DataSession(
                                                                sliderActionMode,
                                                                2
                                                            ).preferences()
                                                            preferences?.registerOnSharedPreferenceChangeListener(
                                                                this
                                                            )

                                                            try {
                                                                // If loading fails, rotateAnimation stays null, the
                                                                // error is logged, and the rest of setup continues.
                                                                // The LinearInterpolator keeps the rotation speed
                                                                // constant across each cycle.
                                                                rotateAnimation = AnimationUtils.loadAnimation(
                                                                    activity,
                                                                    R.anim.rotate
                                                                )
                                                                rotateAnimation?.interpolator =
                                                                    LinearInterpolator()
                                                                rotateAnimation?.startTime = 0L
                                                            } catch (e: Exception) {
                                                                logError(e.message)
                                                            }
                                                            // The volumes below are read from
                                                            // DataSession.sharedPref on the DataSession type,
                                                            // not from the preferences field.
                                                            dataSession =
                                                                DataSession(
                                                                    requireContext(),
                                                                    2
                                                                )

                                                            musicVolume =
                                                                DataSession.sharedPref.getFloat("volumeMusic", 1.0f)

                                                            audioVolume =
                                                                DataSession.sharedPref.getFloat("volumeAudio", 1.0f)

                                                            // Each button gets a SongPlayerClickListener with
                                                            // its own index: add-to-playlist 0, play/pause 1,
                                                            // off 2, on 3, previous 4.
                                                            this.binding?.btnAddToPlaylist?.setOnClickListener(
                                                                SongPlayerClickListener(
                                                                    this,
                                                                    0
                                                                )
                                                            )
                                                            this.binding?.btnPlayPause?.setOnClickListener(
                                                                SongPlayerClickListener(
                                                                    this,
                                                                    1
                                                                )
                                                            )
                                                            this.binding?.btnOff?.setOnClickListener(
                                                                SongPlayerClickListener(
                                                                    this,
                                                                    2
                                                                )
                                                            )
                                                            this.binding?.btnOn?.setOnClickListener(
                                                                SongPlayerClickListener(
                                                                    this,
                                                                    3
                                                                )
                                                            )
                                                            this.binding?.btnPrevious?.setOnClickListener(
                                                                SongPlayerClickListener(
                                                                    this,
                                                                    4
                                                                )
                                                            )

                                                            // Runs on the fragment's lifecycleScope, so it is
                                                            // cancelled when the fragment is destroyed, not
                                                            // merely when its view is destroyed.
                                                            lifecycleScope.launchDelayedAddSong(
                                                                sliderActionMode,
                                                                this
                                                            )

                                                            // Observers are bound to viewLifecycleOwner, so they
                                                            // detach in onDestroyView and do not pile up when
                                                            // the view is recreated. Each gets the current value
                                                            // once the view is started. Updater indexes:
                                                            // duration 5, progress 6, completion 7,
                                                            // loaded 0, playing 1, player shown 4.
                                                            getViewModel().positionData.observe(
                                                                viewLifecycleOwner,
                                                                ObserverAdapter(
                                                                    4,
                                                                    SongPlayerUiUpdater(
                                                                        this,
                                                                        5
                                                                    )
                                                                )
                                                            )

                                                            getViewModel().progressData.observe(
                                                                viewLifecycleOwner,
                                                                ObserverAdapter(
                                                                    4,
                                                                    SongPlayerUiUpdater(
                                                                        this,
                                                                        6
                                                                    )
                                                                )
                                                            )

                                                            getViewModel().completionLive.observe(
                                                                viewLifecycleOwner,
                                                                ObserverAdapter(
                                                                    4,
                                                                    SongPlayerUiUpdater(
                                                                        this,
                                                                        7
                                                                    )
                                                                )
                                                            )

                                                            getViewModel().isLoaded.observe(
                                                                viewLifecycleOwner,
                                                                ObserverAdapter(
                                                                    4,
                                                                    SongPlayerUiUpdater(
                                                                        this,
                                                                        0
                                                                    )
                                                                )
                                                            )

                                                            getViewModel().commandsMerged.observe(
                                                                viewLifecycleOwner,
                                                                ObserverAdapter(
                                                                    4,
                                                                    SongPlayerUiUpdater(
                                                                        this,
                                                                        1
                                                                    )
                                                                )
                                                            )

                                                            getViewModel().commandsMerged2.observe(
                                                                viewLifecycleOwner,
                                                                ObserverAdapter(
                                                                    4,
                                                                    SongPlayerUiUpdater(
                                                                        this,
                                                                        4
                                                                    )
                                                                )
                                                            )

                                                            // Set last in the setup, so any earlier failure
                                                            // leaves the seek bar without a listener.
                                                            this.binding?.progressLikeSong?.setOnSeekBarChangeListener(
                                                                SeekListener(this, 1)
                                                            )
                                                        } catch (e: Exception) {
                                                            logError(e.message)
                                                        }
                                                    }
                                                    // The root was just assigned, so this normally
                                                    // returns the inflated ConstraintLayout. A blank
                                                    // View(context) is returned only if the binding or
                                                    // its root is null.
                                                    val binding2 = this.binding
                                                    return if (binding2 != null) {
                                                        val root = binding2.root as ConstraintLayout?
                                                        root ?: View(context)
                                                    } else {
                                                        View(context)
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
        // Reached only when a lookup failed. getResourceName turns the stored id into
        // package:type/name text for the exception message.
        val resourceName: String = inflate.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The view model belongs to the activity and outlives this fragment. Setting released to false
     * here therefore carries over to the next instance, whose onMessageEvent checks that flag.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopAnimation()
        preferences?.unregisterOnSharedPreferenceChangeListener(this)
        getViewModel().released = false
    }

    /**
     * Receives every change while registered and ignores it. The volumes are read only once in
     * onCreateView, so a later change to volumeMusic or volumeAudio does not update the fields.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    }

    companion object {
        @JvmStatic
        fun populateList(fragment: FragmentListSong) {
            if (fragment.activity != null) {
                try {
                    val adapter =
                        ArrayAdapter<String>(
                            fragment.requireContext(),
                            R.layout.song_title,
                            fragment.songTitles.toTypedArray<String>()
                        )
                    fragment.songAdapter = adapter
                    fragment.binding?.songList?.adapter = adapter

                    fragment.songAdapter?.notifyDataSetChanged()
                    fragment.binding?.songList?.onItemClickListener = SongItemClickListener(fragment)
                } catch (e: Exception) {
                    logError(e.message.toString())
                }
            }
        }

        @JvmStatic
        fun formatTime(milliseconds: Int): String {
            val seconds = milliseconds / 1000
            val minutes = seconds / 60
            val remainingSeconds = seconds % 60
            return String.format("%02d:%02d", minutes, remainingSeconds)
        }

        @JvmStatic
        fun logError(message: String?) {
            try {
                val tag = "FragmentSheetListSong"
                val resMessage = message ?: "Unknown error."

                Log.e(tag, resMessage)
            } catch (_: Exception) {

            }
        }

    }
}
