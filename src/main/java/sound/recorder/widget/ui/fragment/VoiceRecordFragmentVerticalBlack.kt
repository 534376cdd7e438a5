/*
 * A fragment that records microphone audio to an MPEG-4/AAC file, draws a live amplitude waveform
 * while recording, and plays a chosen song at a volume taken from shared preferences. A tap on
 * rlRecord either asks for RECORD_AUDIO, starts a MediaRecorder plus a 60 ms amplitude loop, or
 * stops it. The done and delete buttons open dialogs that lead on to a BottomSheet or to
 * onRecordCanceled, and saveRecording renames the file and inserts a database row. State lives in
 * the recorder and player fields and four flags, which stopRecording, stopPlayback and the
 * lifecycle methods keep in step with the buttons through resetRecordingUi. onViewCreated must run
 * first, because it creates timer, handler and preferences for every later handler.
 */
package sound.recorder.widget.ui.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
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

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import ads.AdsHolder


import sound.recorder.widget.db.AudioRecord

import databinding.RecordHorizontalBinding

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import galremex.music.instrument.R

import prefs.AppPreferences

import audio.AudioPlayerHolder
import callbacks.RecorderListener
import playback.PlaybackListener
import session.RecordingSessionListener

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
import sound.recorder.widget.ui.bottomSheet.BottomSheet

import java.io.File
import java.io.IOException

import kotlin.math.ln

/**
 * Acts as its own recording, session, playback, preference and recorder listener, so the dialogs,
 * sheets and holders shown here call back into this one instance.
 */
class VoiceRecordFragmentVerticalBlack : BaseFragmentWidget(), RecordingEventListener, RecordingSessionListener,
    PlaybackListener, SharedPreferences.OnSharedPreferenceChangeListener, RecorderListener {

    /**
     * The parameter fileName shadows the property, so this.fileName names the file being recorded
     * and fileName is the name the user chose; the database row always uses the parameter.
     */
    override fun saveRecording(
        filePath: String,
        fileName: String,
        renameFile: Boolean
    ) {
        if (activity != null) {
            val db = AppDatabase.get(requireActivity())
            // Read before stopRecording, because stopRecording runs resetRecordingUi, which calls
            // timer.g() and puts the timer view back to 00:00.00. Only the text before the first
            // '.' of timer.a() is kept, so a string "00:12.34" would be stored as "00:12".
            val timeDuration = timer.a().split(".")[DEFAULT_VALUE]
            // The recorder is stopped before the rename so that it has finished writing the file
            // that is about to be moved.
            stopRecording("")

            if (renameFile) {
                // The new name always gets ".mp3" appended, so a chosen name "take1" becomes
                // dirPath + "take1.mp3", whatever container the recorder wrote.
                val newFile = File("$dirPath$fileName.mp3")
                val oldFile = File(dirPath + this.fileName)
                if (!oldFile.renameTo(newFile)) {
                    // A name the file cannot take keeps the recording under its own name, unsaved.
                    showErrorDialog(activity, requireActivity().getString(R.string.record_not_renamed))
                    binding!!.recordText.visibility = View.VISIBLE
                    return
                }
            }

            // The insert runs as a coroutine on GlobalScope, outside the fragment's lifecycle, so
            // the saved notice below appears without waiting for the row to be written.
            GlobalScope.launch {
                db.audioRecordDao().insert(AudioRecord(fileName, filePath, timeDuration))
            }

            showNoticeActivity(activity, requireActivity().getString(R.string.record_saved))
            binding!!.recordText.visibility = View.VISIBLE
            binding!!.recordText.text = requireActivity().getString(R.string.record)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * Used only as the list index into the split duration text; 0 selects the part before the
         * first '.'.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Non-null only between a successful start() and the next stop, pause or destroy; every path
     * that ends recording sets it back to null, except the onDestroy and onDestroyView paths while
     * not recording.
     */
    private var recorder: MediaRecorder? = null
    private var isRecording = false
    private var isPaused = false
    private lateinit var timer: RecordTimer
    private lateinit var handler: Handler
    private var binding: RecordHorizontalBinding? = null

    /**
     * Delay between amplitude samples, so about 16 waveform points are added per second of
     * recording.
     */
    private val updateIntervalMs = 60L
    private var player: MediaPlayer? = null
    /**
     * Cleared when the song is paused or finishes, while isPlayerActive stays true as long as a
     * player exists; onSharedPreferenceChanged keys on isPlayerActive, so a paused song still
     * follows volume changes.
     */
    var isPlaying = false
    var isPlayerActive = false
    /**
     * Built in onViewCreated as 1 - ln(100 - min(v, 99)) / ln(100) from the stored "volume" v. For
     * example, v = 90 gives 1 - ln(10)/ln(100) = 0.5, v = 0 gives 0, and v = 100 is capped at 99
     * so that ln(1) = 0 yields 1.0.
     */
    private var volume: Float? = null
    private var showHint: Boolean? = null

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires.
     */
    private val recordPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { isGranted: Boolean ->
        if (isGranted) {
            // Re-enters the rlRecord click listener, which now passes the permission check and
            // starts recording; a denial leaves everything unchanged.
            binding!!.rlRecord.performClick()
        }
    }

    init {
        // Registered without keeping the launcher
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { _: Boolean -> }
    }

    /**
     * Request read storage permission
     */
    private val readStoragePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                openSongList()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is kept for the whole instance; every handler below reads it with !!.
        binding = RecordHorizontalBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Releases the player and drops the shared listener references. RecorderHolder's c is cleared
     * only while it still points to this instance, so a newer fragment that registered itself
     * stays in place.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (player != null) {
            if (player != null) {
                player?.release()
                isPlaying = false
                isPlayerActive = false
                c_2.C = null
                AudioPlayerHolder.listener = null
                StopListenerHolder.listener = null
            }
        }
        if (e_2.c === this) {
            e_2.c = null
        }

        // A recorder is released here only while isRecording is true; a finished recording has
        // already been nulled by stopRecording.
        if (recorder != null) {
            if (isRecording) {
                if (recorder != null) {
                    recorder?.release()
                    isRecording = false
                    isPaused = false
                }
                recorder = null
                resetRecordingUi()
            }
        }
    }

    /**
     * Runs the same teardown as onDestroy, so the player and any live recording are let go as soon
     * as the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        if (player != null) {
            if (player != null) {
                player?.release()
                isPlaying = false
                isPlayerActive = false
                c_2.C = null
                AudioPlayerHolder.listener = null
                StopListenerHolder.listener = null
            }
        }
        if (e_2.c === this) {
            e_2.c = null
        }

        if (recorder != null) {
            if (isRecording) {
                if (recorder != null) {
                    recorder?.release()
                    isRecording = false
                    isPaused = false
                }
                recorder = null
                resetRecordingUi()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so volume changes are only applied while the
        // fragment is in the foreground.
        preferences?.unregisterOnSharedPreferenceChangeListener(this)

        // release resources
        if (player != null) {
            // Unlike onDestroy, pausing notifies the listeners that playback stopped but keeps
            // them registered for the next song.
            player!!.release()
            player = null
            c_2.C?.onPlayerChanged(null)
            AudioPlayerHolder.listener?.onStopLoading()
            StopListenerHolder.listener?.onPlaybackFinished()
            this.isPlaying = false
            this.isPlayerActive = false
        }

        // A recording in progress is dropped rather than kept across a pause: the recorder is
        // released without stop() and the controls go back to idle.
        if (recorder != null) {
            if (isRecording) {
                recorder!!.release()
                isRecording = false
                isPaused = false
                recorder = null
                resetRecordingUi()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        preferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // When detached, none of the state or click listeners below are set up.
        if (activity == null || context == null) return

        // Stored in the inherited preferences field, which onPause and onResume use to unregister
        // and re-register this listener.
        preferences = AppPreferences(requireActivity()).getPreferences()
        preferences!!.registerOnSharedPreferenceChangeListener(this)
        showHint = AppPreferences(requireActivity()).isNoteVisible()

        // Stores this fragment in RecorderHolder's c, which the teardown methods clear only if it
        // is still this instance.
        e_2.c = this
        // Each text the timer hands to the callback is written straight into timerView.
        timer = RecordTimer { binding?.timerView?.text = it }

        // init color
        val color = Color.parseColor(AppPreferences(requireActivity()).getThemeColor())
        // Color.parseColor throws IllegalArgumentException on a theme color string it cannot
        // parse, which would end onViewCreated here.
        ViewCompat.setBackgroundTintList(binding!!.llRecordBackground, ColorStateList.valueOf(color))

        // init volume
        val volumePreferences =
            preferences!!.getInt("volume", 100)

        // logarithmic volume curve
        volume = (1 - (ln((100 - minOf(volumePreferences, 99)).toDouble()) / ln(100.0))).toFloat()

        if (showHint == true) {
            binding!!.noteBtn.visibility = View.VISIBLE
        } else {
            binding!!.noteBtn.visibility = View.GONE
        }

        // init handler
        handler = Handler(Looper.myLooper()!!)

        // init record btn
        binding!!.rlRecord.setOnClickListener {
            // Three cases: without RECORD_AUDIO the request is launched, during a recording the
            // tap stops it, and otherwise a new recording starts.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                recordPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            } else {
                if (isRecording) {
                    stopRecording("")
                } else {
                    try {
                        newRecordingPath()
                        // MediaRecorder needs this order: source, then output format, then encoder
                        // and output file, then prepare and start. Setting the encoder before the
                        // format throws IllegalStateException.
                        recorder = MediaRecorder().apply {
                            setAudioSource(MediaRecorder.AudioSource.MIC)
                            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                            // This path is the file that saveRecording later renames to
                            // "<fileName>.mp3".
                            setOutputFile(dirPath + fileName)
                            // If prepare or start fails, the half-built recorder is released and
                            // the error is rethrown. Because apply never returns, recorder keeps
                            // its old value and isRecording stays false, so the outer catch only
                            // has to show the message.
                            try {
                                prepare()
                                start()
                            } catch (e: Exception) {
                                release()
                                throw e
                            }
                        }
                        // The flags are set only after start() succeeds, which is what lets the
                        // next tap on rlRecord be read as a stop.
                        isRecording = true
                        isPaused = false
                        timer.start()
                        binding!!.recordText.visibility = View.GONE
                        binding!!.listBtn.visibility = View.GONE
                        binding!!.doneBtn.visibility = View.VISIBLE
                        binding!!.deleteBtn.visibility = View.VISIBLE
                        binding!!.deleteBtn.isClickable = true
                        // Starts the amplitude loop on the handler created from this thread's
                        // looper, the main thread for onViewCreated.
                        handler.post { updateAmplitude() }
                    } catch (e: Exception) {
                        showErrorDialog(activity, e.message.toString())
                    }
                }
            }
        }

        // init done btn
        binding!!.doneBtn.setOnClickListener {
            // Without a recording in progress, the done and delete buttons do nothing.
            if (isRecording || isPaused) {
                showRecordDialog()
            }
        }

        // init show list btn
        binding!!.listBtn.setOnClickListener {
            checkPermissionAndOpenSongs()
        }

        // init delete btn
        binding!!.deleteBtn.setOnClickListener {
            if (isRecording || isPaused) {
                showCancelDialog()
            }
        }

        // init song btn
        binding!!.songBtn.setOnClickListener {
            // While a song plays, this button pauses it and keeps the player, so isPlayerActive
            // stays true and the next tap opens the song list instead of resuming.
            if (!isPlaying) {
                checkPermissionAndOpenSongs()
            } else {
                player?.pause()
                isPlaying = false
            }
        }

        // In cover mode coverBtn takes the place of songBtn, and both lead to the same permission
        // check and song list.
        if (AppPreferences(requireActivity()).isCoverMode()) {
            binding!!.coverBtn.visibility = View.VISIBLE
            binding!!.songBtn.visibility = View.GONE
        } else {
            binding!!.coverBtn.visibility = View.GONE
            binding!!.songBtn.visibility = View.VISIBLE
        }

        // init coverBtn
        binding!!.coverBtn.setOnClickListener {
            checkPermissionAndOpenSongs()
        }
        // setOnClickListener above marks the view clickable, so delete is switched off again here
        // after its listener is set and only turned on when a recording starts.
        binding!!.deleteBtn.isClickable = false

        // init setting Btn
        binding!!.settingBtn.setOnClickListener {

        }

        // init note btn
        binding!!.noteBtn.setOnClickListener {
            // The note button only hides itself; it comes back on the next view creation when the
            // stored setting still asks for it.
            binding!!.noteBtn.visibility = View.GONE
        }
    }

    /**
     * Both request branches use readStoragePermissionLauncher, whose callback opens the song list
     * on a grant and does nothing on a denial.
     */
    private fun checkPermissionAndOpenSongs() {
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> {
                // SDK < 33 => use READ_EXTERNAL_STORAGE
                when {
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> {
                        // SDK < 23 => Always granted
                        openSongList()
                    }

                    ContextCompat.checkSelfPermission(
                        activity as Context, Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED -> {
                        // Permission granted
                        openSongList()
                    }

                    else -> {
                        // Request permission
                        readStoragePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
            }

            else -> {
                // SDK >= 33 => use READ_MEDIA_AUDIO
                when {
                    ContextCompat.checkSelfPermission(
                        requireActivity(), Manifest.permission.READ_MEDIA_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED -> {
                        // Permission granted
                        openSongList()
                    }

                    else -> {
                        // Request permission
                        readStoragePermissionLauncher.launch(Manifest.permission.READ_MEDIA_AUDIO)
                    }
                }
            }
        }
    }

    /**
     * Forwards the title only when PlayerHolder.callback is set; otherwise the call has no effect.
     */
    override fun onTrackSelected(title: String?) {
        PlayerHolder.callback?.setSongTitle(title)
    }

    private fun updateAmplitude() {
        // The loop stops itself: each run checks the flags first and reposts only while recording,
        // so stopRecording ends it without removing callbacks.
        if (!isRecording || isPaused) return
        try {
            // maxAmplitude reports the peak sampled since the previous read, so each 60 ms tick
            // adds one peak value to the waveform.
            val amplitude = recorder?.maxAmplitude
            binding!!.playerView.addAmplitude(amplitude)
            handler.postDelayed(
                {
                    updateAmplitude()
                },
                updateIntervalMs,
            )
        } catch (e: Exception) {
            // An exception ends the loop, since the repost above is skipped, and the message is
            // shown instead.
            showErrorDialog(activity, e.message.toString())
        }
    }

    /**
     * Shows the notice before stopRecording; stopRecording returns at once when nothing is
     * recording.
     */
    override fun onRecordCanceled() {
        showNoticeActivity(activity, requireActivity().getString(R.string.record_canceled))
        binding!!.recordText.text = requireActivity().getString(R.string.record)
        binding!!.recordText.visibility = View.VISIBLE
        stopRecording("")
    }

    /**
     * May be called off the main thread; the toast is posted to the UI thread and skipped for
     * empty text or when the fragment is no longer added.
     */
    fun onRecordingMessage(message: String) {
        activity?.runOnUiThread {
            if (isAdded && message.isNotEmpty()) {
                showToast(activity, message)
            }
        }
    }

    /** Open song list bottom sheet */
    private fun openSongList() {
        try {
            if (activity != null) {
                // The sheet is handed the current isPlaying value and this fragment as its
                // listener for track choices and playback calls.
                val bottomSheetDialog = FragmentSheetListSong(isPlaying, this)
                // Without a SongListHolder callback no sheet appears, but the ads listener is
                // still notified.
                SongListHolder.callback?.showFragment(bottomSheetDialog)
                AdsHolder.listener?.onViewAds(false)
            }
        } catch (e: Exception) {
            logDebug(e.message)
        }
    }

    /**
     * Show cancel record dialog
     */
    private fun showCancelDialog() {
        try {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity?.getString(R.string.notification))
            builder.setMessage(activity?.getString(R.string.title_recording_canceled))
            builder.setPositiveButton(activity?.getString(R.string.yes)) { _: DialogInterface?, _: Int ->
                onRecordCanceled()
                // The file is deleted after onRecordCanceled has stopped the recorder, so nothing
                // is still writing to it.
                File(dirPath + fileName).delete()
            }
            builder.setNegativeButton(activity?.getString(R.string.no)) { dialog: DialogInterface?, _: Int ->
                dialog?.dismiss()
            }
            val dialog = builder.create()
            dialog.show()
        } catch (e: Exception) {
            showToast(activity, e.message.toString())
        }
    }

    /**
     * Show continue state
     */
    private fun showContinueState() {
        binding!!.recordText.visibility = View.VISIBLE
        binding!!.recordText.text = requireActivity().getString(R.string.text_continue)
        binding!!.recordBtn.setImageResource(R.drawable.transparant_bg)
        timer.b()
    }

    /**
     * Reset state when stop recording
     */
    private fun resetRecordingUi() {
        // Puts every control back to the idle layout: list shown, done and delete hidden, delete
        // unclickable, waveform cleared.
        binding!!.recordBtn.setImageResource(R.drawable.transparant_bg)
        binding!!.recordText.text = requireActivity().getString(R.string.record)
        binding!!.recordText.visibility = View.VISIBLE
        binding!!.listBtn.visibility = View.VISIBLE
        binding!!.doneBtn.visibility = View.GONE
        binding!!.deleteBtn.isClickable = false
        binding!!.deleteBtn.visibility = View.GONE
        binding!!.playerView.clear()
        // A failure in timer.g() is reported, but the reset below still runs.
        try {
            timer.g()
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorDialog(activity, e.message.toString())
        }
        binding!!.timerView.text = "00:00.00"
    }

    /**
     * Show record dialog
     */
    private fun showRecordDialog() {
        try {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity?.getString(R.string.notification))
            builder.setMessage(activity?.getString(R.string.title_recording_dialog))
            builder.setPositiveButton(activity?.getString(R.string.yes)) { _: DialogInterface?, _: Int ->
                stopPlayback()
                // Any song is stopped before the sheet opens; the recording itself keeps running,
                // and this fragment, as the RecordingEventListener, is passed to the sheet.
                BottomSheet(dirPath, fileName, this).show(parentFragmentManager, "bottomSheet")
            }
            builder.setNegativeButton(activity?.getString(R.string.no)) { dialog: DialogInterface?, _: Int ->
                dialog?.dismiss()
            }
            val dialog = builder.create()
            dialog.show()
        } catch (e: Exception) {
            showToast(activity, e.message.toString())
        }
    }

    /**
     * Stop record
     *
     * @param path message shown after stopping, if not empty
     */
    private fun stopRecording(path: String) {
        // Calling this with no active recording returns at once, so a second stop from another
        // path is harmless.
        if (recorder == null || !isRecording) return
        try {
            // If stop() throws, for example a RuntimeException right after start() when no audio
            // was captured, the error dialog is shown and the finally block below still releases
            // the recorder and clears the flags.
            recorder?.stop()
            // stop, reset and release run in that order; after release the recorder object cannot
            // be reused, so it is nulled below.
            recorder?.reset()
            recorder?.release()
            isRecording = false
            isPaused = false
            resetRecordingUi()

            // A message is shown only for a non-empty path; the calls shown here all pass an empty
            // string.
            if (path.isNotEmpty()) {
                showNoticeFragment(activity, path)
            }
            recorder = null
        } catch (e: IllegalStateException) {
            showErrorDialog(activity, e.message.toString())
        } catch (e: IOException) {
            showErrorDialog(activity, e.message.toString())
        } catch (e: Exception) {
            showErrorDialog(activity, e.message.toString())
        } finally {
            // recorder is still non-null here only when an exception stopped the try block before
            // it was cleared.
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
     * The old player is released at once, and the new one is built 100 ms later on a Handler bound
     * to the calling thread's looper.
     */
    override fun startPlayback(title: String?) {
        if (activity != null) {
            try {
                if (player != null) {
                    player!!.release()
                    player = null
                    c_2.C?.onPlayerChanged(null)
                }
            } catch (e: Exception) {
                showErrorDialog(activity, e.message.toString())
            }
            val mainHandler = Handler()
            mainHandler.postDelayed(
                {
                    try {
                        // Releases any player created between the post and this run. With two
                        // calls 50 ms apart, the second runnable releases the player the first one
                        // built, so only one song plays.
                        player?.release()
                        player = null
                        // The completion callback only clears isPlaying; the player and
                        // isPlayerActive remain until stopPlayback or a lifecycle teardown.
                        player = startSongPlayer(title, volume) { onPlaybackCompleted() }
                        isPlaying = true
                        isPlayerActive = true
                    } catch (e: Exception) {
                        showErrorDialog(activity, e.message.toString())
                    }
                    activity?.getString(R.string.playing, title)
                        ?.let { this.showNoticeActivity(activity, it) }
                },
                100,
            )
        }
    }

    /**
     * If stop() throws, the error is shown and player and the flags stay as they were.
     */
    override fun stopPlayback() {
        if (activity != null) {
            if (player != null) {
                try {
                    player!!.stop()
                    player!!.reset()
                    player!!.release()
                    player = null
                    this.isPlayerActive = false
                    this.isPlaying = false
                    c_2.C?.onPlayerChanged(null)
                    StopListenerHolder.listener?.onPlaybackFinished()
                } catch (e: IOException) {
                    showErrorDialog(activity, e.message.toString())
                } catch (e: IllegalStateException) {
                    showErrorDialog(activity, e.message.toString())
                } catch (e: Exception) {
                    showErrorDialog(activity, e.message.toString())
                }
            }
        }
    }

    /**
     * Leaves the finished player in place, so a later volume change still reaches it.
     */
    override fun onPlaybackCompleted() {
        isPlaying = false
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?,
    ) {
        // Only the "volume" key matters, and only while a player exists.
        if ("volume" == key && player != null) {
            val volumePreferences =
                sharedPreferences?.getInt("volume", 100)

            // The same curve as in onViewCreated; for example a stored 99 gives 1 - ln(1)/ln(100)
            // = 1.0.
            val newVolume = (1 - (ln((100 - minOf(volumePreferences!!, 99)).toDouble()) / ln(100.0))).toFloat()

            // The new level goes to the current player only; the volume field that startPlayback
            // passes on keeps the value computed in onViewCreated.
            if (isPlayerActive) {
                player?.setVolume(newVolume, newVolume)
            }
        }
    }
}
