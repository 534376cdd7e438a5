/*
 * Runs a voice-recording widget screen. It builds its view holder by hand from a layout, wires the
 * buttons and a waveform, and drives one MediaRecorder and one MediaPlayer kept in fields. Clicks,
 * dialog buttons, permission results and posted ticks come in through small listener objects that
 * are built with this fragment and an integer code. Recording state lives in recorder, isRecording
 * and isPaused, and playback state lives in player, isPlaying and isPlayerPrepared. The pause,
 * view-destroy and destroy callbacks tear both down. onCreateView must set binding before
 * onViewCreated creates timer and handler, which the recording methods then use.
 */
package sound.recorder.widget.ui.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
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

import androidx.activity.result.ActivityResultLauncher
import androidx.cardview.widget.CardView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat as PermissionHelper
import androidx.core.view.ViewCompat as TintHelper
import ads.AdsHolder

import sound.recorder.widget.tools.RecordTimer
import androidx.viewbinding.ViewBindings as ViewFinder

import sound.recorder.widget.db.AudioRecord

import databinding.RecordHorizontalBinding

import dialogs.DialogClickListener as DialogCancelListener

import handlers.ConfirmDialogClickListener as DialogClickListener

import java.io.File
import java.io.IOException

import kotlin.math.ln

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import galremex.music.instrument.R

import prefs.AppPreferences

import session.PermissionResultCallback
import session.RecordingSessionListener
import session.UiRunnable as MessageRunnable
import session.ViewClickListener

import timing.TimerTick

import audio.AudioPlayerHolder
import callbacks.RecorderListener
import playback.PlaybackListener

import sound.recorder.widget.base.BaseFragmentWidget
import sound.recorder.widget.db.AppDatabase
import sound.recorder.widget.holder.PlayerHolder
import sound.recorder.widget.holder.RecorderHolder
import sound.recorder.widget.holder.SongListHolder
import sound.recorder.widget.holder.StopListenerHolder
import sound.recorder.widget.listener.RecordingEventListener
import sound.recorder.widget.tools.RecorderWaveformView

/**
 * Serves as the target of the recording, session, playback, preference and recorder callbacks, and
 * it also registers itself in RecorderHolder while its view exists.
 */
class VoiceRecordFragmentVertical : BaseFragmentWidget(), RecordingEventListener,
    RecordingSessionListener, PlaybackListener,
    SharedPreferences.OnSharedPreferenceChangeListener, RecorderListener {
    /**
     * Non-null only from when a recording session is set up until stopRecording or a lifecycle
     * teardown releases it and sets it to null.
     */
    var recorder: MediaRecorder? = null
    var isRecording = false
    var isPaused = false
    /**
     * Created in onViewCreated. It writes each formatted time into timerView through binding, so
     * it skips the write if binding is null.
     */
    lateinit var timer: RecordTimer
    /**
     * Bound to the looper of the thread that runs onViewCreated, and used to repeat the amplitude
     * polling.
     */
    lateinit var handler: Handler
    /**
     * Set in onCreateView once every required child view has been found; the methods below
     * dereference it with !!.
     */
    var binding: RecordHorizontalBinding? = null
    var player: MediaPlayer? = null
    var isPlaying = false
    /**
     * Becomes true only after startSongPlayer returns; volume changes are applied to the player
     * only while this is true.
     */
    var isPlayerPrepared = false
    /**
     * Gain from 0 to 1 that onViewCreated derives from the "volume" preference. For example, 100
     * or more gives 1.0, 90 gives 1 - ln10/ln100 = 0.5, 50 gives about 0.15 and 0 gives 0.
     */
    var volume: Float? = null
    var showWaveform: Boolean? = null
    /**
     * Milliseconds between two amplitude samples.
     */
    val updateDelayMs = 60L
    /**
     * Both launchers are assigned in init, because activity-result launchers have to be registered
     * before the fragment is created.
     */
    val micPermissionLauncher: ActivityResultLauncher<String>
    val audioPermissionLauncher: ActivityResultLauncher<String>

    /**
     * Samples the recorder's peak amplitude into the waveform, then posts a TimerTick with code 9
     * for another turn 60 ms later. The check is made again on each call, so once recording stops
     * or pauses, this call posts nothing more.
     */
    fun updateAmplitude() {
        if (isRecording && !isPaused) {
            try {
                val amplitude = recorder?.maxAmplitude
                binding!!.playerView.addAmplitude(amplitude)
                handler.postDelayed(
                    TimerTick(9, this),
                    updateDelayMs
                )
            } catch (exception: Exception) {
                // A failure while sampling shows a dialog and skips the re-post, so no further
                // sampling is scheduled from here.
                showErrorDialog(activity, exception.message.toString())
            }
        }
    }

    /**
     * Hands a new song-list sheet to the SongListHolder callback and tells AdsHolder to hide its
     * ads. Nothing happens when the fragment is detached, and errors are only logged.
     */
    fun showSongSheet() {
        try {
            if (activity != null) {
                // The sheet gets the current isPlaying value and this fragment as its listener.
                val songSheet = FragmentSheetListSong(isPlaying, this)
                SongListHolder.callback?.showFragment(songSheet)
                AdsHolder.listener?.onViewAds(false)
            }
        } catch (e: Exception) {
            logDebug(e.message)
        }
    }

    /**
     * This does nothing when there is no recorder or it is not recording. The order is stop, then
     * reset, then release, and the recorder is set to null last, so an exception part way through
     * ends in the finally block, which releases the recorder and clears the reference and flags.
     */
    fun stopRecording(message: String) {
        if (recorder == null || !isRecording) return
        try {
            recorder!!.stop()
            recorder!!.reset()
            recorder!!.release()
            isRecording = false
            isPaused = false
            resetRecordingUi()
            // Callers that pass an empty message, such as onRecordCanceled and saveRecording, get
            // no notice here.
            if (message.isNotEmpty()) {
                showNoticeFragment(activity, message)
            }
            recorder = null
        } catch (e: IllegalStateException) {
            showErrorDialog(activity, e.message.toString())
        } catch (e: IOException) {
            showErrorDialog(activity, e.message.toString())
        } catch (e: Exception) {
            showErrorDialog(activity, e.message.toString())
        } finally {
            if (recorder != null) {
                recorder?.release()
                recorder = null
                isRecording = false
                isPaused = false
                resetRecordingUi()
            }
        }
    }

    /**
     * Asks for confirmation before a recording is dropped. Any failure while building the dialog
     * shows up as a toast.
     */
    fun showCancelDialog() {
        try {
            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle(activity?.getString(R.string.notification))
            dialog.setMessage(activity?.getString(R.string.title_recording_canceled))
            // Index 1 marks the confirmation for cancelling a recording, and showSaveDialog uses
            // index 0.
            dialog.setPositiveButton(
                activity?.getString(R.string.yes), DialogClickListener(
                    this, 1
                )
            )
            // Negative buttons carry their own codes: 9 here and 10 in showSaveDialog.
            dialog.setNegativeButton(activity?.getString(R.string.no), DialogCancelListener(9))
            val alert = dialog.create()
            alert.show()
        } catch (e: Exception) {
            showToast(activity, e.message.toString())
        }
    }

    /**
     * Returns the controls to the idle look: the record label shows again, done and delete are
     * hidden, and delete can no longer be clicked. It also clears the waveform, stops the timer
     * and blanks the time display.
     */
    fun resetRecordingUi() {
        binding!!.recordBtn.setImageResource(R.drawable.transparant_bg)
        binding!!.recordText.text = requireActivity().getString(R.string.record)
        binding!!.recordText.visibility = View.VISIBLE
        binding!!.listBtn.visibility = View.VISIBLE
        binding!!.doneBtn.visibility = View.GONE
        binding!!.deleteBtn.isClickable = false
        binding!!.deleteBtn.visibility = View.GONE
        binding!!.playerView.clear()
        // timer.stop() is wrapped on its own, so a failure there still lets the time text be reset
        // below.
        try {
            timer.stop()
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorDialog(activity, e.message.toString())
        }
        // Written after the timer is stopped, as the last value this method gives the display.
        binding!!.timerView.text = "00:00.00"
    }

    /**
     * Changes only the views and the timer: the label offers to continue and the record image is
     * cleared. Neither isPaused nor the recorder is changed here.
     */
    fun pauseRecording() {
        binding!!.recordText.visibility = View.VISIBLE
        binding!!.recordText.text = requireActivity().getString(R.string.text_continue)
        binding!!.recordBtn.setImageResource(R.drawable.transparant_bg)
        timer.pause()
    }

    /**
     * Asks whether to keep the recording; the positive button carries code 0 and the negative code
     * 10.
     */
    fun showSaveDialog() {
        try {
            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle(activity?.getString(R.string.notification))
            dialog.setMessage(activity?.getString(R.string.title_recording_dialog))
            dialog.setPositiveButton(
                activity?.getString(R.string.yes), DialogClickListener(
                    this, 0
                )
            )
            dialog.setNegativeButton(activity?.getString(R.string.no), DialogCancelListener(10))
            dialog.create().show()
        } catch (e: Exception) {
            showToast(activity, e.message.toString())
        }
    }

    /**
     * Chooses the read permission by API level. Below 23 there is no runtime check, so the sheet
     * opens at once; from 23 to 32 it is READ_EXTERNAL_STORAGE; from 33 on it is READ_MEDIA_AUDIO.
     */
    fun requestAudioPermission() {
        val permission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                showSongSheet()
                return
            }
            Manifest.permission.READ_EXTERNAL_STORAGE
        } else {
            Manifest.permission.READ_MEDIA_AUDIO
        }
        // Both branches need an attached activity: the cast fails on null, and requireActivity
        // throws when detached.
        val checkContext: Context = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            activity as Context
        } else {
            requireActivity()
        }
        when {
            PermissionHelper.checkSelfPermission(checkContext, permission) ==
                    PackageManager.PERMISSION_GRANTED -> {
                showSongSheet()
            }

            else -> {
                // The result goes to the PermissionResultCallback registered with code 2 in init.
                audioPermissionLauncher.launch(permission)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Inflates the layout and looks up every child that the binding needs, one by one. The first
     * one that is missing stops the chain.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(
            R.layout.widget_record_vertical,
            container,
            false
        )
        // id always holds the last ID looked up, so on failure the exception names the view that
        // was not found.
        var id = R.id.coverBtn
        val llCoverBtn = ViewFinder.findChildViewById(
            rootView, id
        ) as RelativeLayout?
        if (llCoverBtn != null) {
            id = R.id.deleteBtn
            val deleteBtn =
                ViewFinder.findChildViewById(rootView, id) as ImageView?
            if (deleteBtn != null) {
                id = R.id.doneBtn
                val llDoneBtn =
                    ViewFinder.findChildViewById(rootView, id) as ImageView?
                if (llDoneBtn != null) {
                    id = R.id.listBtn
                    val llListBtn =
                        ViewFinder.findChildViewById(rootView, id) as ImageView?
                    if (llListBtn != null) {
                        id = R.id.llRecordBackground
                        val llRecordBackground =
                            ViewFinder.findChildViewById(rootView, id) as LinearLayout?
                        if (llRecordBackground != null) {
                            id = R.id.noteBtn
                            val noteBtn =
                                ViewFinder.findChildViewById(rootView, id) as RelativeLayout?
                            if (noteBtn != null) {
                                id = R.id.playerView
                                val playerView =
                                    ViewFinder.findChildViewById(
                                        rootView, id
                                    ) as RecorderWaveformView?
                                if (playerView != null) {
                                    id = R.id.recordBtn
                                    val recordBtn =
                                        ViewFinder.findChildViewById(rootView, id) as ImageView?
                                    if (recordBtn != null) {
                                        id = R.id.recordText
                                        val recordText =
                                            ViewFinder.findChildViewById(
                                                rootView, id
                                            ) as TextView?
                                        if (recordText != null) {
                                            id = R.id.rlRecord
                                            val llRecord =
                                                ViewFinder.findChildViewById(
                                                    rootView, id
                                                ) as RelativeLayout?
                                            if (llRecord != null) {
                                                id = R.id.settingBtn
                                                val settingBtn =
                                                    ViewFinder.findChildViewById(rootView, id) as ImageView?
                                                if (settingBtn != null) {
                                                    id = R.id.songBtn
                                                    val songBtn =
                                                        ViewFinder.findChildViewById(
                                                            rootView, id
                                                        ) as ImageView?
                                                    if (songBtn != null) {
                                                        id = R.id.timerView
                                                        val timerView =
                                                            ViewFinder.findChildViewById(
                                                                rootView, id
                                                            ) as TextView?
                                                        if (timerView != null) {
                                                            // The root must be a CardView; any other root type
                                                            // makes this cast throw.
                                                            binding = RecordHorizontalBinding(
                                                                rootView as CardView,
                                                                llCoverBtn,
                                                                deleteBtn,
                                                                llDoneBtn,
                                                                llListBtn,
                                                                llRecordBackground,
                                                                noteBtn,
                                                                playerView,
                                                                recordBtn,
                                                                recordText,
                                                                llRecord,
                                                                settingBtn,
                                                                songBtn,
                                                                timerView,
                                                            )
                                                            return rootView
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
        // Reached only when some lookup returned null.
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException(
            "Missing required view with ID: " + resourceName
        )
    }

    /**
     * Releases the player and clears the three playback holders, then drops the recorder if a
     * recording is still running. The recorder is released without stop, and the UI is reset.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (player != null) {
            player!!.release()
            isPlaying = false
            isPlayerPrepared = false
            PlayerHolder.callback = null
            AudioPlayerHolder.listener = null
            StopListenerHolder.listener = null
        }
        // Cleared only while it still points at this instance, so a registration made by another
        // listener is left in place.
        if (RecorderHolder.listener === this) {
            RecorderHolder.listener = null
        }
        if (recorder != null && isRecording) {
            recorder!!.release()
            isRecording = false
            isPaused = false
            recorder = null
            resetRecordingUi()
        }
    }

    /**
     * Runs the same teardown as onDestroy when the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (player != null) {
            player!!.release()
            isPlaying = false
            isPlayerPrepared = false
            PlayerHolder.callback = null
            AudioPlayerHolder.listener = null
            StopListenerHolder.listener = null
        }
        if (RecorderHolder.listener === this) {
            RecorderHolder.listener = null
        }
        if (recorder != null && isRecording) {
            recorder!!.release()
            isRecording = false
            isPaused = false
            recorder = null
            resetRecordingUi()
        }
    }

    /**
     * Stops listening for preference changes to match onResume. It also releases any player,
     * setting it to null, and tells the holders that no track is playing, loading has stopped and
     * playback has finished. A running recording is released and the UI is reset.
     */
    override fun onPause() {
        super.onPause()
        if (preferences != null) {
            preferences!!.unregisterOnSharedPreferenceChangeListener(this)
        }
        if (player != null) {
            player!!.release()
            player = null
            PlayerHolder.callback?.onTrackChanged(null)
            AudioPlayerHolder.listener?.onStopLoading()
            StopListenerHolder.listener?.onPlaybackFinished()
            isPlaying = false
            isPlayerPrepared = false
        }
        if (recorder != null && isRecording) {
            recorder!!.release()
            isRecording = false
            isPaused = false
            recorder = null
            resetRecordingUi()
        }
    }

    /**
     * Registers for preference changes again after onPause removed the listener.
     */
    override fun onResume() {
        super.onResume()
        if (preferences != null) {
            preferences!!.registerOnSharedPreferenceChangeListener(this)
        }
    }

    /**
     * Does all setup only while the fragment is attached. It loads preferences, waveform
     * visibility, theme tint and volume, creates timer and handler, and attaches the click
     * listeners.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        if (activity != null && context != null) {
            preferences = AppPreferences(requireActivity()).getPreferences()
            preferences!!.registerOnSharedPreferenceChangeListener(this)
            showWaveform = AppPreferences(requireActivity()).isNoteVisible()
            // From here on, RecorderHolder sends recorder events to this fragment until the
            // teardown checks in onDestroy or onDestroyView clear it.
            RecorderHolder.listener = this
            timer = RecordTimer { binding?.timerView?.text = it }
            // parseColor throws IllegalArgumentException when the stored theme colour is not a
            // valid colour string.
            TintHelper.setBackgroundTintList(
                binding!!.llRecordBackground, ColorStateList.valueOf(
                    Color.parseColor(AppPreferences(
                        requireActivity()
                    ).getThemeColor())
                )
            )
            val volumeValue = preferences!!.getInt("volume", 100)
            // Maps the 0-100 volume setting onto a logarithmic gain
            volume = (1 - ln((100 - minOf(volumeValue, 99)).toDouble()) / ln(100.0)).toFloat()
            // A null or false preference hides the note button.
            if (java.lang.Boolean.TRUE == showWaveform) {
                binding!!.noteBtn.visibility = View.VISIBLE
            } else {
                binding!!.noteBtn.visibility = View.GONE
            }
            handler = Handler(Looper.myLooper()!!)
            // Each button gets a ViewClickListener with its own code, from 0 to 7, and that code
            // tells the clicks apart.
            binding!!.rlRecord.setOnClickListener(ViewClickListener(this, 0))
            binding!!.doneBtn.setOnClickListener(ViewClickListener(this, 1))
            binding!!.listBtn.setOnClickListener(ViewClickListener(this, 2))
            binding!!.deleteBtn.setOnClickListener(ViewClickListener(this, 3))
            binding!!.songBtn.setOnClickListener(ViewClickListener(this, 4))
            // Cover mode shows the cover button in place of the song button. Both still get
            // listeners below, whichever one is visible.
            if (AppPreferences(
                    requireActivity()
                ).isCoverMode()
            ) {
                binding!!.coverBtn.visibility = View.VISIBLE
                binding!!.songBtn.visibility = View.GONE
            } else {
                binding!!.coverBtn.visibility = View.GONE
                binding!!.songBtn.visibility = View.VISIBLE
            }
            binding!!.coverBtn.setOnClickListener(ViewClickListener(this, 5))
            binding!!.deleteBtn.isClickable = false
            binding!!.settingBtn.setOnClickListener(ViewClickListener(this, 6))
            binding!!.noteBtn.setOnClickListener(ViewClickListener(this, 7))
        }
    }

    /**
     * Forwards the chosen file name as the song title to the current PlayerHolder callback, if
     * there is one.
     */
    override fun onTrackSelected(fileName: String?) {
        val callback = PlayerHolder.callback
        callback?.setSongTitle(fileName)
    }

    /**
     * Shows the cancelled notice itself and then stops with an empty message, so stopRecording
     * adds no second notice.
     */
    override fun onRecordCanceled() {
        showNoticeActivity(activity, requireActivity().getString(R.string.record_canceled))
        binding!!.recordText.text = requireActivity().getString(R.string.record)
        binding!!.recordText.visibility = View.VISIBLE
        stopRecording("")
    }

    /**
     * The activity is read once into a local, so the null check and the toast use the same
     * instance.
     */
    fun showMessage(message: String) {
        val activity = activity
        activity?.runOnUiThread { showToast(activity, message) }
    }

    /**
     * Does nothing without an attached activity or a player. The order is stop, reset, then
     * release, and after that the holders are told that nothing is playing.
     */
    override fun stopPlayback() {
        if (activity == null || player == null) return
        try {
            player!!.stop()
            player!!.reset()
            player!!.release()
            player = null
            isPlayerPrepared = false
            isPlaying = false
            PlayerHolder.callback?.onTrackChanged(null)
            StopListenerHolder.listener?.onPlaybackFinished()
        } catch (e: IOException) {
            showErrorDialog(activity, e.message.toString())
        } catch (e: IllegalStateException) {
            showErrorDialog(activity, e.message.toString())
        } catch (e: Exception) {
            showErrorDialog(activity, e.message.toString())
        }
    }

    /**
     * Only clears isPlaying; player and isPlayerPrepared are left as they are.
     */
    override fun onPlaybackCompleted() {
        isPlaying = false
    }

    /**
     * Releases any current player and reports that no track is playing. It then posts a
     * MessageRunnable with code 0 and the path, 100 ms later, on a Handler for the calling
     * thread's looper.
     */
    override fun startPlayback(filePath: String?) {
        if (activity == null) return
        try {
            if (player != null) {
                player!!.release()
                player = null
                PlayerHolder.callback?.onTrackChanged(null)
            }
        } catch (e: Exception) {
            showErrorDialog(activity, e.message.toString())
        }
        Handler().postDelayed(
            MessageRunnable(this, filePath, 0), 100L
        )
    }

    /** Plays filePath at the preference volume (posted by startPlayback). */
    fun playSong(filePath: String?) {
        // If startSongPlayer throws, player stays null and both flags keep their earlier values.
        try {
            player?.release()
            player = null
            player = startSongPlayer(filePath, volume) { onPlaybackCompleted() }
            isPlaying = true
            isPlayerPrepared = true
        } catch (e: Exception) {
            showErrorDialog(activity, e.message.toString())
        }
    }

    /**
     * Needs an attached activity. The duration text is taken before stopRecording, because
     * stopping resets the timer and its display. A rename can be done next, and the record is then
     * stored.
     */
    override fun saveRecording(filePath: String, fileName: String, shouldRename: Boolean) {
        if (activity != null) {
            // Every save shares the one database instance of the process.
            val db = AppDatabase.get(requireActivity())
            val elapsedTime = timer.formattedTime()
            // Keeps the part before the first dot, so "01:23.45" is stored as "01:23".
            val duration = elapsedTime.split(".")[0]
            stopRecording("")
            if (shouldRename) {
                // The target is fileName plus ".mp3" in dirPath, and the source is the name held
                // in this.fileName.
                val file = File(dirPath + fileName + ".mp3")
                if (!File(dirPath + this.fileName).renameTo(file)) {
                    // A name the file cannot take keeps the recording under its own name, unsaved.
                    showErrorDialog(activity, requireActivity().getString(R.string.record_not_renamed))
                    binding!!.recordText.visibility = View.VISIBLE
                    return
                }
            }
            // The insert runs in a coroutine, so the saved notice below is shown without waiting
            // for it to finish.
            GlobalScope.launch {
                db.audioRecordDao().insert(AudioRecord(fileName, filePath, duration))
            }
            showNoticeActivity(activity, requireActivity().getString(R.string.record_saved))
            binding!!.recordText.visibility = View.VISIBLE
            binding!!.recordText.text = requireActivity().getString(R.string.record)
        }
    }

    /**
     * Reacts only to the "volume" key while a player exists. It applies the gain to both channels,
     * but only once the player is prepared.
     */
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        if (key == "volume" && player != null) {
            val volumeValue = sharedPreferences?.getInt("volume", 100)
            // Uses the same mapping as onViewCreated, so a setting of 90 gives 0.5 here as well.
            val newVolume = (1 - ln((100 - minOf(volumeValue!!, 99)).toDouble()) / ln(100.0)).toFloat()
            if (isPlayerPrepared) {
                player?.setVolume(
                    newVolume,
                    newVolume
                )
            }
        }
    }

    companion object {
        const val STATE_IDLE = 0
    }

    /**
     * Runs at construction. The permission launchers carry codes 0 and 2, and the registration in
     * between uses code 1.
     */
    init {
        micPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            PermissionResultCallback(this, 0)
        )
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            PermissionResultCallback(this, 1)
        )
        audioPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            PermissionResultCallback(this, 2)
        )
    }
}
