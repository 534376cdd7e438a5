/*
 * Runs a horizontal record-and-play widget. It builds its view binding by hand, then in
 * onViewCreated wires click listeners and sets visibility from preferences, and afterwards reacts
 * to recording, saving, cancelling and playback events through the listener interfaces it
 * implements. State lives in the nullable mediaRecorder and mediaPlayer and in the isRecording,
 * isPaused, isPlaying and isPlayerActive flags, which several holder objects also see.
 * onCreateView must run before anything that touches binding, and onViewCreated before anything
 * that uses handler or timer. onPause releases the player and any active recorder and notifies the
 * holder listeners, while onDestroyView and onDestroy release again and null the holder slots when
 * a player still exists.
 */
package sound.recorder.widget.ui.fragment

import android.Manifest
import android.app.AlertDialog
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

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings

import ads.AdsHolder

import app.data.AudioRecord

import java.io.File

import handlers.ConfirmDialogClickListener
import handlers.ViewClickListener
import session.PermissionResultCallback
import session.RecordingSessionListener
import session.UiRunnable
import timing.TimerTick

import galremex.music.instrument.R

import audio.AudioPlayerHolder
import callbacks.RecorderListener
import playback.PlaybackListener

import sound.recorder.widget.base.BaseFragmentWidget
import sound.recorder.widget.db.AppDatabase
import sound.recorder.widget.holder.PlayerHolder
import sound.recorder.widget.holder.RecorderHolder
import sound.recorder.widget.holder.SongListHolder
import sound.recorder.widget.holder.StopListenerHolder
import sound.recorder.widget.holder.PlayerHolder as c_2
import sound.recorder.widget.holder.RecorderHolder as e_2
import sound.recorder.widget.listener.RecordingEventListener
import sound.recorder.widget.tools.RecordTimer

import prefs.AppPreferences
import dialogs.DialogClickListener
import databinding.RecordHorizontalBinding

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.math.log

class VoiceRecordFragmentHorizontal : BaseFragmentWidget(), RecordingEventListener, RecordingSessionListener,
    PlaybackListener, SharedPreferences.OnSharedPreferenceChangeListener,
    RecorderListener {

    /**
     * Set in onCreateView and never reset to null in this class, so the binding!! uses fail only
     * if they run before the view is created.
     */
    var binding: RecordHorizontalBinding? = null
    var mediaRecorder: MediaRecorder? = null
    /**
     * Delay between amplitude samples in updateAmplitude; 60 ms gives about 16 waveform points per
     * second.
     */
    val updateIntervalMs: Long = 60

    /**
     * Both are assigned only in onViewCreated, so updateAmplitude, saveRecording or
     * resetRecordingUi throw UninitializedPropertyAccessException if they run first.
     */
    lateinit var handler: Handler
    lateinit var timer: RecordTimer

    var mediaPlayer: MediaPlayer? = null

    var isTimerVisible: Boolean? = null
    /**
     * Computed once from the "volume" preference in onViewCreated and used by playSong; later
     * preference changes go straight to the player in onSharedPreferenceChanged instead.
     */
    var volumeLevel: Float? = null

    var isRecording = false
    var isPaused = false
    /**
     * isPlaying is cleared when playback completes, but isPlayerActive stays true until the player
     * is released, so a finished but unreleased player still takes volume changes.
     */
    var isPlaying = false
    var isPlayerActive = false


    /**
     * Registration happens while the fragment is constructed, because the Activity Result API
     * requires fragments to register before they are created; the init block and
     * storagePermissionLauncher follow the same rule.
     */
    val recordPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                // Permission granted
            } else {
                // Permission denied
            }
        }

    init {
        registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback(this, 1))
    }

    /**
     * Launched by requestPermissionAndStart; a grant opens the song list at once, and a denial
     * changes nothing.
     */
    val storagePermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                // Permission granted
                openSongList()
            } else {
                // Permission denied
            }
        }
    companion object {
        const val MODE_NONE = 0

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the root must be a CardView, or the cast
        // below throws ClassCastException.
        val view = inflater.inflate(R.layout.widget_record_horizontal, container, false)
        // Every child view is required; the first missing one is reported by its resource name
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Arguments follow the binding constructor's order, and each lookup searches only the
        // children of the inflated root.
        binding = RecordHorizontalBinding(
            view as CardView,
            findRequiredView(R.id.coverBtn),
            findRequiredView(R.id.deleteBtn),
            findRequiredView(R.id.doneBtn),
            findRequiredView(R.id.listBtn),
            findRequiredView(R.id.llRecordBackground),
            findRequiredView(R.id.noteBtn),
            findRequiredView(R.id.playerView),
            findRequiredView(R.id.recordBtn),
            findRequiredView(R.id.recordText),
            findRequiredView(R.id.rlRecord),
            findRequiredView(R.id.settingBtn),
            findRequiredView(R.id.songBtn),
            findRequiredView(R.id.timerView),
        )
        return view
    }

    override fun onDestroy() {
        super.onDestroy()

        // The host's slots are cleared only when a player exists. e_2.c was set to this fragment
        // in onViewCreated; it is cleared while it still holds this fragment.
        mediaPlayer?.let {
            it.release()
            isPlaying = false
            isPlayerActive = false
            c_2.C = null
            AudioPlayerHolder.listener = null
            StopListenerHolder.listener = null
        }
        if (e_2.c === this) {
            e_2.c = null
        }
        // Only an active recording is released; resetRecordingUi still reaches binding and the
        // activity, which are both available during onDestroy.
        mediaRecorder?.let {
            if (isRecording) {
                it.release()
                isRecording = false
                isPaused = false
                mediaRecorder = null
                resetRecordingUi()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // onPause runs earlier in the lifecycle and nulls mediaPlayer, so this block acts only on
        // a player created after the last pause, such as one from a delayed playSong.
        mediaPlayer?.let {
            it.release()
            isPlaying = false
            isPlayerActive = false
            c_2.C = null
            AudioPlayerHolder.listener = null
            StopListenerHolder.listener = null
        }
        if (e_2.c === this) {
            e_2.c = null
        }
        mediaRecorder?.let {
            if (isRecording) {
                it.release()
                isRecording = false
                isPaused = false
                mediaRecorder = null
                resetRecordingUi()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so preference changes are not delivered while
        // the fragment is paused.
        preferences?.unregisterOnSharedPreferenceChangeListener(this)

        mediaPlayer?.let {
            it.release()
            // Listeners are told the player is gone. Note that mediaPlayer itself keeps its
            // reference only until the end of this block.
            c_2.C?.updatePlayer(null)
            AudioPlayerHolder.listener?.onStopLoading()
            StopListenerHolder.listener?.onPlaybackStopped()
            isPlaying = false
            isPlayerActive = false
            mediaPlayer = null
        }
        mediaRecorder?.let {
            if (isRecording) {
                it.release()
                isRecording = false
                isPaused = false
                mediaRecorder = null
                resetRecordingUi()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        preferences?.registerOnSharedPreferenceChangeListener(this)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity nothing is bound or wired, and handler and timer stay uninitialized.
        if (activity == null) return
        context?.let {
            preferences = AppPreferences(requireActivity()).getPreferences()
            preferences?.registerOnSharedPreferenceChangeListener(this)
            isTimerVisible = AppPreferences(requireActivity()).isNoteVisible()
            // onDestroyView and onDestroy clear e_2.c only while it still holds this instance, so
            // a newer fragment stored there is left in place.
            e_2.c = this
            // Each text the timer produces is written into timerView.
            timer = RecordTimer { binding?.timerView?.text = it }
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // would stop the rest of this setup.
            val color = ColorStateList.valueOf(
                Color.parseColor(
                    AppPreferences(
                        requireActivity()
                    ).getThemeColor()
                )
            )
            ViewCompat.setBackgroundTintList(binding!!.llRecordBackground, color)
            // Logarithmic volume curve
            volumeLevel = (1 - log((100 - minOf(preferences!!.getInt("volume", 100), 99)).toDouble(), 100.0)).toFloat()

            if (isTimerVisible == true) {
                binding!!.noteBtn.visibility = View.VISIBLE
            } else {
                binding!!.noteBtn.visibility = View.GONE
            }
            // onViewCreated runs on the main thread, so this handler posts the amplitude ticks to
            // the main looper.
            handler = Handler(Looper.myLooper()!!)
            // rlRecord, doneBtn, listBtn, deleteBtn, songBtn, coverBtn, settingBtn and noteBtn
            // each get a ViewClickListener with a distinct index from 0 to 7.
            binding!!.rlRecord.setOnClickListener(ViewClickListener(this, 0))

            binding!!.doneBtn.setOnClickListener(ViewClickListener(this, 1))
            binding!!.listBtn.setOnClickListener(ViewClickListener(this, 2))
            binding!!.deleteBtn.setOnClickListener(ViewClickListener(this, 3))
            binding!!.songBtn.setOnClickListener(ViewClickListener(this, 4))


            // In cover mode coverBtn replaces songBtn; exactly one of the two is visible.
            if (AppPreferences(requireActivity()).isCoverMode() == true) {
                binding!!.coverBtn.visibility = View.VISIBLE
                binding!!.songBtn.visibility = View.GONE
            } else {
                binding!!.coverBtn.visibility = View.GONE
                binding!!.songBtn.visibility = View.VISIBLE
            }
            binding!!.coverBtn.setOnClickListener(ViewClickListener(this, 5))

            // Delete starts out unclickable, and resetRecordingUi returns it to this state.
            binding!!.deleteBtn.setClickable(false)

            binding!!.settingBtn.setOnClickListener(ViewClickListener(this, 6))
            binding!!.noteBtn.setOnClickListener(ViewClickListener(this, 7))



        }
    }

    override fun onTrackSelected(path: String?) {
        // With no callback set in PlayerHolder, the title update is skipped.
        PlayerHolder.callback?.setSongTitle(path)

    }

    override fun onRecordCanceled() {
        this.showNoticeActivity(
            activity,
            requireActivity().getString(R.string.record_canceled)
        )
        binding!!.recordText.setText(requireActivity().getString(R.string.record))
        binding!!.recordText.visibility = View.VISIBLE
        // An empty message keeps stopRecording from showing a second notice after the cancel
        // notice above.
        stopRecording("")
    }

    override fun saveRecording(filePath: String, recordTitle: String, shouldRename: Boolean) {
        if (activity == null) return
        val db: AppDatabase =
            AppDatabase.get(requireActivity())

        // Read before stopRecording, whose resetRecordingUi resets the timer display. Only the
        // part before the first dot is kept, so "01:23.45" would become "01:23".
        val recordingDuration: String = timer.a().split(".")[0]
        stopRecording("")
        if (shouldRename) {
            // For the title "take1" the target is dirPath + "take1.mp3", and the source is dirPath
            // + fileName.
            val renamedFile = File(dirPath + recordTitle + ".mp3")
            val originalFile = File(dirPath + fileName)
            // File.renameTo reports failure by returning false instead of throwing.
            if (!originalFile.renameTo(renamedFile)) {
                // A name the file cannot take keeps the recording under its own name, unsaved.
                showErrorDialog(activity, requireActivity().getString(R.string.record_not_renamed))
                binding!!.recordText.visibility = View.VISIBLE
                return
            }
        }
        // The record is stored in the background on the default dispatcher
        GlobalScope.launch {
            // The row stores the title, the filePath argument and the trimmed duration.
            db.audioRecordDao().insert(AudioRecord(recordTitle, filePath, recordingDuration))
        }
        showNoticeActivity(
            activity,
            requireActivity().getString(R.string.record_saved)
        )
        binding!!.recordText.visibility = View.VISIBLE
        binding!!.recordText.text = requireActivity().getString(R.string.record)
    }

    fun showMessageOnUi(message: String) {
        // Posting through runOnUiThread lets callers on background threads show a toast; with no
        // activity, nothing is shown.
        activity?.runOnUiThread { showToast(activity, message) }
    }

    fun updateAmplitude() {
        // This check ends the sampling loop: once recording stops or pauses, no further tick is
        // posted.
        if (!isRecording || isPaused) return
        try {
            // MediaRecorder reports the peak since the previous call, so each sample covers about
            // one 60 ms interval; with no recorder, null is passed on.
            val currentAmplitude = mediaRecorder?.maxAmplitude

            binding!!.playerView.addAmplitude(currentAmplitude)
            handler.postDelayed(TimerTick(6, this), updateIntervalMs)
        } catch (e1: Exception) {
            // After an exception no tick is posted, which also ends the loop.
            showErrorDialog(activity, e1.message.toString())
        }
    }

    override fun stopPlayback() {
        if (activity == null) return
        mediaPlayer?.let {
            try {
                // Stop, reset, release follows the MediaPlayer state order; if any step throws,
                // the error dialog appears and mediaPlayer and the flags keep their values.
                it.stop()
                it.reset()
                it.release()
                mediaPlayer = null
                isPlayerActive = false
                isPlaying = false
                c_2.C?.updatePlayer(null)
                StopListenerHolder.listener?.onPlaybackStopped()
            } catch (e1: Exception) {
                showErrorDialog(activity, e1.message.toString())
            }
        }
    }

    override fun onPlaybackCompleted() {
        // Only isPlaying drops; the player and isPlayerActive remain until stopPlayback or a
        // lifecycle release.
        isPlaying = false
    }

    override fun startPlayback(path: String?) {
        if (activity == null) return
        try {
            // The old player is released, and the holder is told there is none, before the new one
            // is scheduled.
            mediaPlayer?.let {
                it.release()
                mediaPlayer = null
                c_2.C?.updatePlayer(null)
            }
        } catch (e1: Exception) {
            showErrorDialog(activity, e1.message.toString())
        }
        // The no-argument Handler binds to the calling thread's looper and runs UiRunnable for
        // path 100 ms later on it.
        val handler = Handler()
        handler.postDelayed(UiRunnable(this, path, 0), 100)
    }

    /** Plays path at the preference volume (posted by startPlayback). */
    fun playSong(path: String?) {
        try {
            // Releasing again covers a player created between startPlayback and this call.
            mediaPlayer?.release()
            mediaPlayer = null
            // The completion lambda clears only isPlaying; volumeLevel is the value computed in
            // onViewCreated.
            mediaPlayer = startSongPlayer(path, volumeLevel) { onPlaybackCompleted() }
            isPlaying = true
            isPlayerActive = true
        } catch (e1: Exception) {
            showErrorDialog(activity, e1.message.toString())
        }
    }

    fun openSongList() {
        try {
            if (activity != null) {
                val fragmentSheetListSong =
                    FragmentSheetListSong(isPlaying, this)
                SongListHolder.callback?.showFragment(fragmentSheetListSong)
                AdsHolder.listener?.onViewAds(false)
            }
        } catch (e1: Exception) {
            // Failures here are only logged, never shown to the user.
            logDebug(e1.message)
        }
    }

    fun showCancelDialog() {
        try {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity?.getString(R.string.notification))
            builder.setMessage(activity?.getString(R.string.title_recording_canceled))
            // The positive button carries ConfirmDialogClickListener index 1 and the negative
            // DialogClickListener index 4; any exception while building or showing becomes a
            // toast.
            builder.setPositiveButton(
                activity?.getString(R.string.yes),
                ConfirmDialogClickListener(this, 1)
            )
            builder.setNegativeButton(
                activity?.getString(R.string.no),
                DialogClickListener(4)
            )
            builder.create().show()
        } catch (e1: Exception) {
            showToast(activity, e1.message.toString())
        }
    }

    fun showStopDialog() {
        try {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity?.getString(R.string.notification))
            builder.setMessage(activity?.getString(R.string.title_recording_dialog))
            // Indices 0 and 3 here, against 1 and 4 in showCancelDialog.
            builder.setPositiveButton(
                activity?.getString(R.string.yes),
                ConfirmDialogClickListener(this, 0)
            )
            builder.setNegativeButton(
                activity?.getString(R.string.no),
                DialogClickListener(3)
            )
            builder.create().show()
        } catch (e1: Exception) {
            showToast(activity, e1.message.toString())
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only the "volume" key matters, and only while a player exists; the same curve as in
        // onViewCreated maps 90 to 0.5.
        if (key == "volume" && mediaPlayer != null) {
            val sharedVolume = sharedPreferences!!.getInt("volume", 100)
            val linearVolume = (1 - log((100 - minOf(sharedVolume, 99)).toDouble(), 100.0)).toFloat()

            // volumeLevel itself is not updated, so the next playSong still starts at the level
            // read in onViewCreated.
            if (isPlayerActive) {
                mediaPlayer?.setVolume(linearVolume, linearVolume)
            }
        }
    }

    fun pauseRecording() {
        // Changes only the record button image, the label and the timer through timer.b(); the
        // recorder and isPaused are left as they are.
        binding!!.recordText.visibility = View.VISIBLE
        binding!!.recordText.text = requireActivity().getString(R.string.text_continue)
        binding!!.recordBtn.setImageResource(R.drawable.transparant_bg)

        timer.b()
    }

    fun resetRecordingUi() {
        // Restores the idle layout: list shown, done and delete hidden and unclickable, waveform
        // cleared.
        binding!!.recordBtn.setImageResource(R.drawable.transparant_bg)
        binding!!.recordText.text = requireActivity().getString(R.string.record)
        binding!!.recordText.visibility = View.VISIBLE
        binding!!.listBtn.visibility = View.VISIBLE
        binding!!.doneBtn.visibility = View.GONE
        binding!!.deleteBtn.setClickable(false)
        binding!!.deleteBtn.visibility = View.GONE
        binding!!.playerView.clearAmplitudes()
        try {
            // A failing timer.g() is reported but does not stop the reset.
            timer.g()
        } catch (e1: Exception) {
            e1.printStackTrace()
            showErrorDialog(activity, e1.message.toString())
        }
        // Written last, so the display reads zero whatever the timer wrote before.
        binding!!.timerView.text = "00:00.00"
    }

    fun requestPermissionAndStart() {
        when {

            // API 33 and up asks for READ_MEDIA_AUDIO, API 23 to 32 for READ_EXTERNAL_STORAGE, and
            // older versions grant permissions at install time, so the list opens directly.
            Build.VERSION.SDK_INT >= 33 -> {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.READ_MEDIA_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    openSongList()
                } else {
                    storagePermissionLauncher.launch(Manifest.permission.READ_MEDIA_AUDIO)
                }
            }
            Build.VERSION.SDK_INT >= 23 -> {
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    openSongList()
                } else {
                    storagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
            else -> {
                openSongList()
            }
        }
    }
    /**
     * This acts only when a recorder exists and isRecording is set. If stop, reset or release
     * throws, the recorder is still released and the flags and mediaRecorder are cleared.
     */
    fun stopRecording(message: String) {
        mediaRecorder?.let { recorder ->
            if (isRecording) {
                try {
                    // stop throws a RuntimeException when no valid audio was captured, for example
                    // right after start, and the catch then performs the cleanup.
                    recorder.stop()
                    recorder.reset()
                    recorder.release()
                    isRecording = false
                    isPaused = false
                    resetRecordingUi()

                    // onRecordCanceled and saveRecording pass an empty message, so no notice is
                    // shown for them.
                    if (message.isNotEmpty()) {
                        showNoticeFragment(activity, message)
                    }
                    mediaRecorder = null
                } catch (e1: Exception) {
                    showErrorDialog(activity, e1.message.toString())
                    recorder.release()
                    isRecording = false
                    isPaused = false
                    mediaRecorder = null
                    resetRecordingUi()
                }
            }
        }
    }
}
