/*
 * A horizontal recorder widget: it records microphone audio into a file, saves or discards the
 * take, and plays selected tracks back at a volume taken from shared preferences. A record tap
 * asks for the microphone permission, and the permission callback builds the MediaRecorder, starts
 * the timer and starts a waveform polling loop. Stopping, saving and cancelling all go through
 * stopRecording, which restores the idle layout through resetRecordingViews. Playback keeps one
 * MediaPlayer at a time in the player field, and the lifecycle callbacks release the player and
 * recorder and clear the shared holder listeners they point at.
 */
package sound.recorder.widget.ui.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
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

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import ads.AdsHolder as AdsListenerHolder
import n6.a_2

import app.data.AudioRecord

import java.io.File
import java.io.IOException

import prefs.AppPreferences

import kotlin.math.ln

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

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
import sound.recorder.widget.listener.RecordingEventListener
import sound.recorder.widget.tools.RecordTimer
import sound.recorder.widget.tools.RecorderWaveformView

import databinding.RecordHorizontalBinding

class VoiceRecordFragmentHorizontalBlack : BaseFragmentWidget(),
    RecordingEventListener, RecordingSessionListener,
    PlaybackListener,
    SharedPreferences.OnSharedPreferenceChangeListener,
    RecorderListener {

    /**
     * Set only after prepare and start succeed, and cleared again on stop, pause or destroy, so a
     * non-null value with isRecording true means a live recording.
     */
    var recorder: MediaRecorder? = null
    var isRecording: Boolean = false
    var isPaused: Boolean = false
    /**
     * Assigned in onViewCreated; resetRecordingViews and saveRecording read it, so they must not
     * run before the view is set up.
     */
    lateinit var timer: RecordTimer
    /**
     * Bound to the looper of the thread that runs onViewCreated, and used to schedule the waveform
     * polling loop.
     */
    lateinit var handler: Handler
    var _binding: RecordHorizontalBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding: RecordHorizontalBinding get() = _binding!!
    var player: MediaPlayer? = null
    var isPlaying: Boolean = false
    /**
     * isPlaying drops to false when a track ends, but isPlayerActive stays true until playback is
     * stopped or released; volume changes check isPlayerActive.
     */
    var isPlayerActive: Boolean = false

    /**
     * Null until onViewCreated computes it; startPlayback sets a player volume only when this is
     * non-null.
     */
    var volume: Float? = null
    var adsEnabled: Boolean? = null

    /**
     * Delay in milliseconds between waveform samples, so about 16 samples per second (1000 / 60 ≈
     * 16.7).
     */
    val timeoutMs = 60L

    /**
     * A denied permission does nothing. On grant, the recorder is built and started before any
     * state or view changes, so a failure leaves the flags false and the idle layout in place.
     */
    val recordPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            try {
                // Sets dirPath and fileName, which the output path below and the later save,
                // rename and delete steps all read.
                newRecordingPath()
                val mediaRecorder = MediaRecorder()
                mediaRecorder.setAudioSource(1)
                mediaRecorder.setOutputFormat(2)
                mediaRecorder.setAudioEncoder(3)
                mediaRecorder.setOutputFile("$dirPath$fileName")
                try {
                    mediaRecorder.prepare()
                    mediaRecorder.start()
                } catch (e: Exception) {
                    // Releases the half-built recorder before rethrowing, so the outer catch shows
                    // the error without leaking it; the field is never assigned in that case.
                    mediaRecorder.release()
                    throw e
                }
                // Assigned only after start succeeds, so stopRecording never calls stop on a
                // recorder that was not started.
                this.recorder = mediaRecorder
                isRecording = true
                isPaused = false
                timer.start()
                binding.recordText.visibility = View.GONE
                binding.listBtn.visibility = View.GONE
                binding.doneBtn.visibility = View.VISIBLE
                binding.deleteBtn.visibility = View.VISIBLE
                binding.deleteBtn.isClickable = true
                // Starts the self-rescheduling amplitude loop; it needs isRecording already true,
                // or the first call would do nothing.
                updateWaveform()
            } catch (e: Exception) {
                showErrorDialog(E(), e.message.toString())
                isRecording = false
                isPaused = false
            }
        }
    }

    init {
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }
    }

    /**
     * Opens the song list only when the read permission is granted; requestAudioPermission
     * launches it.
     */
    val readStorageLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            openSongList()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    fun onRecordError(message: String?) {
        // Posts to the UI thread, so callers on any thread can report an error and the dialog is
        // still built on the main thread.
        E()?.runOnUiThread {
            showErrorDialog(E(), message.toString())
        }
    }

    fun stopRecording(message: String) {
        // Nothing happens unless there is a recorder and it is recording. On any exception the
        // finally block below still releases the recorder and clears the flags.
        if (this.recorder != null && this.isRecording) {
            try {
                val mediaRecorder = this.recorder!!
                mediaRecorder.stop()
                mediaRecorder.reset()
                mediaRecorder.release()
                this.isRecording = false
                this.isPaused = false
                this.resetRecordingViews()
                if (message.isNotEmpty()) {
                    showNoticeFragment(E(), message)
                }
                // On success the recorder is cleared here, after stop, reset and release.
                this.recorder = null
            } catch (e: IllegalStateException) {
                showErrorDialog(E(), e.message.toString())
            } catch (e: IOException) {
                showErrorDialog(E(), e.message.toString())
            } catch (e: Exception) {
                showErrorDialog(E(), e.message.toString())
            } finally {
                if (this.recorder != null) {
                    this.recorder?.release()
                    this.recorder = null
                    this.isRecording = false
                    this.isPaused = false
                    this.resetRecordingViews()
                }
            }

        }
    }

    override fun onTrackSelected(obj: String?) {
        c_2.C?.setSongTitle(obj)
    }

    /**
     * The duration is read before stopRecording because stopping resets the views and sets the
     * timer text back to 00:00.00. With renameFile false, as showSaveDialog passes it, the file
     * keeps its name and only the database row is added.
     */
    override fun saveRecording(filePath: String, displayName: String, renameFile: Boolean) {
        if (E() != null) {
            val database = AppDatabase.get(k0())
            // Keeps the text before the first dot, so a value such as 00:12.34 is stored as 00:12.
            val recordDuration = timer.a().split(".")[0]

            stopRecording("")
            if (renameFile) {
                val newFile = File("$dirPath$displayName.mp3")
                if (!File("$dirPath$fileName").renameTo(newFile)) {
                    // A name the file cannot take keeps the recording under its own name, unsaved.
                    showErrorDialog(E(), k0().getString(galremex.music.instrument.R.string.record_not_renamed))
                    binding.recordText.setVisibility(View.VISIBLE)
                    return
                }
            }
            // The insert runs in a coroutine on GlobalScope, so it does not block the UI thread
            // and is not cancelled when this fragment goes away.
            GlobalScope.launch {
                database.audioRecordDao().insert(AudioRecord(displayName, filePath, recordDuration))
            }

            showNoticeActivity(
                E(),
                k0().getString(galremex.music.instrument.R.string.record_saved)
            )

            binding.recordText.setVisibility(View.VISIBLE)
            (binding.recordText as TextView).setText(
                k0().getString(galremex.music.instrument.R.string.record)
            )
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            galremex.music.instrument.R.layout.widget_record_horizontal_black,
            group, false
        )
        // id of the view that is looked up next, reported if it is missing
        var missingId = galremex.music.instrument.R.id.coverBtn
        // Views are fetched one at a time. missingId is moved forward before each fetch, so when a
        // result is null the exception after the chain names the view that could not be found.
        val coverBtn: RelativeLayout? = a_2.m(view, galremex.music.instrument.R.id.coverBtn)
        if (coverBtn != null) {
            missingId = galremex.music.instrument.R.id.deleteBtn
            val deleteBtn: ImageView? = a_2.m(view, galremex.music.instrument.R.id.deleteBtn)
            if (deleteBtn != null) {
                missingId = galremex.music.instrument.R.id.doneBtn
                val doneBtn: ImageView? = a_2.m(view, galremex.music.instrument.R.id.doneBtn)
                if (doneBtn != null) {
                    missingId = galremex.music.instrument.R.id.listBtn
                    val listBtn: ImageView? = a_2.m(view, galremex.music.instrument.R.id.listBtn)
                    if (listBtn != null) {
                        missingId = galremex.music.instrument.R.id.llRecordBackground
                        val llRecordBackground: LinearLayout? =
                            a_2.m(view, galremex.music.instrument.R.id.llRecordBackground)
                        if (llRecordBackground != null) {
                            missingId = galremex.music.instrument.R.id.noteBtn
                            val noteBtn: RelativeLayout? =
                                a_2.m(view, galremex.music.instrument.R.id.noteBtn)
                            if (noteBtn != null) {
                                missingId = galremex.music.instrument.R.id.playerView
                                val playerView: RecorderWaveformView? =
                                    a_2.m(view, galremex.music.instrument.R.id.playerView)
                                if (playerView != null) {
                                    missingId = galremex.music.instrument.R.id.recordBtn
                                    val recordBtn: ImageView? =
                                        a_2.m(view, galremex.music.instrument.R.id.recordBtn)
                                    if (recordBtn != null) {
                                        missingId = galremex.music.instrument.R.id.recordText
                                        val recordText: TextView? =
                                            a_2.m(view, galremex.music.instrument.R.id.recordText)
                                        if (recordText != null) {
                                            missingId = galremex.music.instrument.R.id.rlRecord
                                            val rlRecord: RelativeLayout? =
                                                a_2.m(view, galremex.music.instrument.R.id.rlRecord)
                                            if (rlRecord != null) {
                                                missingId = galremex.music.instrument.R.id.settingBtn
                                                val settingBtn: ImageView? =
                                                    a_2.m(view, galremex.music.instrument.R.id.settingBtn)
                                                if (settingBtn != null) {
                                                    missingId = galremex.music.instrument.R.id.songBtn
                                                    val songBtn: ImageView? =
                                                        a_2.m(view, galremex.music.instrument.R.id.songBtn)
                                                    if (songBtn != null) {
                                                        missingId = galremex.music.instrument.R.id.timerView
                                                        val timerView: TextView? =
                                                            a_2.m(view, galremex.music.instrument.R.id.timerView)
                                                        if (timerView != null) {
                                                            // The root is cast to RelativeLayout, so the
                                                            // layout's top-level element has to be one.
                                                            val root = view as RelativeLayout
                                                            _binding = RecordHorizontalBinding(
                                                                root,
                                                                coverBtn,
                                                                deleteBtn,
                                                                doneBtn,
                                                                listBtn,
                                                                llRecordBackground,
                                                                noteBtn,
                                                                playerView,
                                                                recordBtn,
                                                                recordText,
                                                                rlRecord,
                                                                settingBtn,
                                                                songBtn,
                                                                timerView,
                                                            )
                                                            return root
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
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Releases only what this instance owns. The recorder is released without stop, which discards
     * the take instead of saving it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this.player != null) {
            this.player?.release()
            this.isPlaying = false
            this.isPlayerActive = false
            c_2.C = null
            AudioPlayerHolder.listener = null
            StopListenerHolder.listener = null
        }
        // Cleared only when it still points here, so a listener registered later by another
        // instance is left in place.
        if (RecorderHolder.listener === this) {
            RecorderHolder.listener = null
        }

        if (this.recorder != null && this.isRecording) {
            this.recorder?.let {
                it.release()
                this.isRecording = false
                this.isPaused = false
            }
            this.recorder = null
            this.resetRecordingViews()
        }
    }

    /**
     * Repeats the onDestroy cleanup when only the view goes away, so nothing outlives the views it
     * updates.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (this.player != null) {
            this.player?.release()
            this.isPlaying = false
            this.isPlayerActive = false
            c_2.C = null
            AudioPlayerHolder.listener = null
            StopListenerHolder.listener = null
        }
        if (RecorderHolder.listener === this) {
            RecorderHolder.listener = null
        }

        if (this.recorder != null && this.isRecording) {
            this.recorder?.let {
                it.release()
                this.isRecording = false
                this.isPaused = false
            }
            this.recorder = null
            this.resetRecordingViews()
        }
    }

    /**
     * Leaving the screen ends any playback and any recording. The recorder is released without
     * being saved, and the idle layout is restored so the next resume starts clean.
     */
    override fun onPause() {
        super.onPause()
        if (this.preferences != null) {
            // Pairs with the registration in onResume, so preference changes are not delivered
            // while the fragment is paused.
            this.preferences!!.unregisterOnSharedPreferenceChangeListener(this)
        }

        if (this.player != null) {
            this.player!!.release()
            this.player = null
            c_2.C?.setPlayer(null)
            // Notifies the loading and stop listeners so other widgets stop showing playback for
            // the released player.
            AudioPlayerHolder.listener?.onStopLoading()
            StopListenerHolder.listener?.onPlaybackStopped()
            this.isPlaying = false
            this.isPlayerActive = false
        }

        if (this.recorder != null && this.isRecording) {
            this.recorder!!.release()
            this.isRecording = false
            this.isPaused = false
            this.recorder = null
            this.resetRecordingViews()
        }
    }

    override fun onResume() {
        super.onResume()
        if (this.preferences != null) {
            this.preferences!!.registerOnSharedPreferenceChangeListener(this)
        }
    }

    /**
     * All wiring happens only when both checks pass. Otherwise no click handlers are set and timer
     * and handler stay unassigned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (E() != null && G() != null) {
            this.preferences = AppPreferences(k0()).getPreferences()
            this.preferences!!.registerOnSharedPreferenceChangeListener(this)
            this.adsEnabled = AppPreferences(requireActivity()).isNoteVisible()
            RecorderHolder.listener = this
            // Each timer tick writes its text into timerView through the nullable _binding, so
            // ticks after the view is gone are ignored.
            this.timer = RecordTimer { _binding?.timerView?.text = it }
            val colorList = ColorStateList.valueOf(
                Color.parseColor(AppPreferences(requireActivity()).getThemeColor())
            )
            ViewCompat.setBackgroundTintList(binding.llRecordBackground, colorList)
            val volumeLevel = this.preferences?.getInt("volume", 100)
            // logarithmic volume curve
            this.volume = (1.0 - ln((100 - minOf(volumeLevel!!, 99)).toDouble()) / ln(100.0)).toFloat()
            if (this.adsEnabled == true) {
                binding.noteBtn.setVisibility(View.VISIBLE)
            } else {
                binding.noteBtn.setVisibility(View.GONE)
            }

            // Throws if the calling thread has no looper; onViewCreated normally runs on the main
            // thread.
            this.handler = Handler(Looper.myLooper()!!)
            // The same button starts a recording through the permission request when idle, and
            // asks to save when a recording is running.
            binding.rlRecord.setOnClickListener {
                if (!isRecording) {
                    recordPermissionLauncher.launch("android.permission.RECORD_AUDIO")
                } else {
                    showSaveDialog()
                }
            }
            binding.doneBtn.setOnClickListener { showSaveDialog() }
            binding.listBtn.setOnClickListener { openSongList() }
            binding.deleteBtn.setOnClickListener { showCancelDialog() }
            binding.songBtn.setOnClickListener { requestAudioPermission() }
            // Cover mode shows coverBtn and hides songBtn, or the other way round. Both buttons go
            // through requestAudioPermission to the song list.
            if (AppPreferences(requireActivity()).isCoverMode()) {
                binding.coverBtn.setVisibility(View.VISIBLE)
                binding.songBtn.setVisibility(View.GONE)
            } else {
                binding.coverBtn.setVisibility(View.GONE)
                binding.songBtn.setVisibility(View.VISIBLE)
            }

            binding.coverBtn.setOnClickListener { requestAudioPermission() }
            // Stays non-clickable until a recording starts; the record permission callback turns
            // it on and resetRecordingViews turns it off again.
            binding.deleteBtn.setClickable(false)
            binding.settingBtn.setOnClickListener { stopPlayback() }
            binding.noteBtn.setOnClickListener { openSongList() }
        }
    }

    /**
     * Restores the idle text before stopping. stopRecording also resets the views, but it does so
     * only if a recording was still running.
     */
    override fun onRecordCanceled() {
        showNoticeActivity(
            E(),
            k0().getString(galremex.music.instrument.R.string.record_canceled)
        )
        (binding.recordText as TextView).setText(
            k0().getString(galremex.music.instrument.R.string.record)
        )
        binding.recordText.setVisibility(View.VISIBLE)
        this.stopRecording("")
    }

    /**
     * Reschedules itself every timeoutMs while recording and not paused. The loop ends on its own
     * once either flag changes, because the next call skips the body. A null recorder passes a
     * null amplitude.
     */
    fun updateWaveform() {
        if (this.isRecording && !this.isPaused) {
            try {
                val amplitude =
                    if (this.recorder != null) this.recorder!!.maxAmplitude else null
                (binding.playerView as RecorderWaveformView).addAmplitude(amplitude)
                this.handler.postDelayed({
                    this.updateWaveform()
                }, this.timeoutMs)
            } catch (e: Exception) {
                showErrorDialog(E(), e.message.toString())
            }
        }
    }

    /**
     * Below API 23 there are no runtime permissions, so the list opens directly. API 23 to 32
     * checks READ_EXTERNAL_STORAGE, and API 33 and up checks the narrower READ_MEDIA_AUDIO. If the
     * permission is already granted the list opens at once; otherwise readStorageLauncher asks for
     * it.
     */
    fun requestAudioPermission() {
        val sdkInt = Build.VERSION.SDK_INT
        val permission: String
        if (sdkInt < 33) {
            if (sdkInt < 23) {
                this.openSongList()
                return
            }

            permission = "android.permission.READ_EXTERNAL_STORAGE"
            if (ContextCompat.checkSelfPermission(activity as Context, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                this.openSongList()
                return
            }
        } else {
            permission = "android.permission.READ_MEDIA_AUDIO"
            if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.READ_MEDIA_AUDIO") == 0) {
                this.openSongList()
                return
            }
        }

        this.readStorageLauncher.launch(permission)
    }

    /**
     * Releases any current player first, then builds the new one after a 100 ms delay on a Handler
     * for the calling thread's looper. The old player is therefore gone before the new file is
     * prepared.
     */
    override fun startPlayback(filePath: String?) {
        if (E() != null) {
            try {
                if (player != null) {
                    player!!.release()
                    player = null
                    c_2.C?.setPlayer(null)
                }
            } catch (e: Exception) {
                showErrorDialog(E(), e.message.toString())
            }

            Handler().postDelayed({
                try {
                    val mediaPlayer = MediaPlayer()
                    try {
                        mediaPlayer.setDataSource(filePath)
                        // prepare is synchronous, so a large or remote source blocks the thread
                        // this runnable runs on.
                        mediaPlayer.prepare()
                    } catch (e: Exception) {
                        mediaPlayer.release()
                        throw e
                    }
                    volume?.let { innerVolume ->
                        mediaPlayer.setVolume(innerVolume, innerVolume)
                    }
                    mediaPlayer.setOnCompletionListener { onPlaybackCompleted() }
                    mediaPlayer.start()
                    // Covers two calls within the 100 ms window: the second runnable releases the
                    // player the first one created before replacing it.
                    player?.release()
                    player = mediaPlayer
                    // Hands the new player to the registered callback, if any, so other components
                    // control this instance.
                    PlayerHolder.callback?.onMediaPlayerChanged(mediaPlayer)
                    isPlaying = true
                    // isPlayerActive is set true once playback starts. onSharedPreferenceChanged
                    // applies a new volume only while this flag is true.
                    isPlayerActive = true
                } catch (e: Exception) {
                    showErrorDialog(E(), e.message.toString())
                }
            }, 100L)
        }

    }

    /**
     * stop, reset and release run in that order. If one of them throws, the player field and flags
     * stay as they were and only an error dialog appears.
     */
    override fun stopPlayback() {
        if (E() != null && player != null) {
            try {
                player!!.stop()
                player!!.reset()
                player!!.release()
                player = null
                this.isPlayerActive = false
                this.isPlaying = false
                c_2.C?.setPlayer(null)
                StopListenerHolder.listener?.onPlaybackStopped()
            } catch (e: IOException) {
                showErrorDialog(E(), e.message.toString())
            } catch (e: IllegalStateException) {
                showErrorDialog(E(), e.message.toString())
            } catch (e: Exception) {
                showErrorDialog(E(), e.message.toString())
            }
        }
    }

    /**
     * Only isPlaying is cleared, so isPlayerActive stays true and later volume changes still reach
     * the finished player.
     */
    override fun onPlaybackCompleted() {
        isPlaying = false
    }

    /**
     * Reacts only to the "volume" key. It recomputes the gain with the same logarithmic curve as
     * onViewCreated and applies it to a live player while isPlayerActive is true.
     */
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        if (key == "volume") {
            if (this.player != null) {
                val v = sharedPreferences?.getInt("volume", 100)
                val volume =
                    (1.0 - ln((100 - minOf(v!!, 99)).toDouble()) / ln(100.0)).toFloat()
                if (this.isPlayerActive) {
                    if (this.player != null) {
                        this.player!!.setVolume(volume, volume)
                    }
                }
            }
        }
    }

    /**
     * The sheet gets the current playing state and this fragment as its listener. It is shown only
     * if a SongListHolder callback is registered, and any exception is only logged.
     */
    fun openSongList() {
        try {
            if (E() != null) {
                val songListSheet = FragmentSheetListSong(this.isPlaying, this)
                val holder = SongListHolder.callback
                holder?.let { holder ->
                    holder.showFragment(songListSheet)
                }
                AdsListenerHolder.listener?.onViewAds(false)
            }
        } catch (e: Exception) {
            logDebug(e.message)
        }

    }

    fun showCancelDialog() {
        try {
            AlertDialog.Builder(E()).also {
                it.setTitle(
                    E()?.getString(galremex.music.instrument.R.string.notification)
                )
                it.setMessage(
                    E()?.getString(galremex.music.instrument.R.string.title_recording_canceled)
                )
                it.setPositiveButton(
                    E()?.getString(galremex.music.instrument.R.string.yes)
                ) { _, _ ->
                    this.onRecordCanceled()
                    // The file is deleted after onRecordCanceled stops the recorder, so the
                    // recorder has finished with it first.
                    File("$dirPath$fileName").delete()
                }
                it.setNegativeButton(
                    E()?.getString(galremex.music.instrument.R.string.no)
                ) { dialog, _ ->
                    dialog.dismiss()
                }
                it.create().show()
            }
        } catch (e: Exception) {
            showToast(E(), e.message.toString())
        }
    }

    fun showSaveDialog() {
        try {
            AlertDialog.Builder(E()).also {
                it.setTitle(
                    E()?.getString(galremex.music.instrument.R.string.notification)
                )
                it.setMessage(
                    E()?.getString(galremex.music.instrument.R.string.title_recording_dialog)
                )
                it.setPositiveButton(
                    E()?.getString(galremex.music.instrument.R.string.yes)
                ) { _, _ ->
                    this.saveRecording("$dirPath$fileName", fileName, false)
                }
                it.setNegativeButton(
                    E()?.getString(galremex.music.instrument.R.string.no)
                ) { dialog, _ ->
                    dialog.dismiss()
                }
                it.create().show()
            }
        } catch (e: Exception) {
            showToast(E(), e.message.toString())
        }
    }

    /**
     * Returns the widget to its idle layout and clears the waveform. A failing timer call shows an
     * error but does not stop the timer text from resetting below.
     */
    fun resetRecordingViews() {
        (binding.recordBtn as ImageView).setImageResource(galremex.music.instrument.R.drawable.transparant_bg)
        (binding.recordText as TextView).setText(
            k0().getString(galremex.music.instrument.R.string.record)
        )
        binding.recordText.setVisibility(View.VISIBLE)
        binding.listBtn.setVisibility(View.VISIBLE)
        binding.doneBtn.setVisibility(View.GONE)
        binding.deleteBtn.setClickable(false)
        binding.deleteBtn.setVisibility(View.GONE)
        (binding.playerView as RecorderWaveformView).clearAmplitudes()
        try {
            this.timer.g()
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorDialog(E(), e.message.toString())
        }

        (binding.timerView as TextView).setText("00:00.00")
    }

    /**
     * Shows the continue label instead of the record label and hands control back to the timer.
     */
    fun resumeRecordingViews() {
        binding.recordText.setVisibility(View.VISIBLE)
        (binding.recordText as TextView).setText(
            k0().getString(galremex.music.instrument.R.string.text_continue)
        )
        (binding.recordBtn as ImageView).setImageResource(galremex.music.instrument.R.drawable.transparant_bg)

        this.timer.b()
    }
}
