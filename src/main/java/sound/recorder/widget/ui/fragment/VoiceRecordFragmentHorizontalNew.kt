/*
 * Drives a horizontal recording panel: it inflates its layout into a RecordHorizontalNewBinding,
 * attaches RecordingClickListener instances to the binding's views in onViewCreated, and runs a
 * MediaRecorder whose amplitude is pushed into a RecorderWaveformView, with TimerTick posts every
 * 60 ms while recording. Ending a recording goes through stopRecording; saveRecording then
 * optionally renames the file and inserts an AudioRecord row from a coroutine. A separate
 * MediaPlayer plays chosen songs: startPlayback releases the old player and posts playSong 100 ms
 * later, and the volume preference listener keeps the player's gain in step. State is shared with
 * static holders: e_2.c is pointed at this fragment on view creation, and e_2.c, c_2.C,
 * AudioPlayerHolder and PlaybackStateHolder are cleared or notified on pause and destroy. The
 * lateinit timer and handler exist only after onViewCreated has run with an attached activity.
 */
package sound.recorder.widget.ui.fragment

import android.Manifest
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

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings

import ads.AdsHolder


import sound.recorder.widget.db.AudioRecord

import databinding.RecordHorizontalNewBinding

import dialogs.DialogClickListener as NegativeButtonListener

import handlers.ConfirmDialogClickListener as ConfirmDialogListener

import java.io.File
import java.io.IOException

import kotlin.math.ln

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import galremex.music.instrument.R

import prefs.AppPreferences

import session.PermissionResultCallback as PermissionCallback
import session.RecordingSessionListener
import session.RecordingClickListener
import session.UiRunnable

import timing.TimerTick

import audio.AudioPlayerHolder
import callbacks.RecorderListener as FragmentCallback
import playback.PlaybackListener

import sound.recorder.widget.base.BaseFragmentWidget
import sound.recorder.widget.db.AppDatabase
import sound.recorder.widget.holder.PlayerHolder
import sound.recorder.widget.holder.RecorderHolder
import sound.recorder.widget.holder.SongListHolder
import sound.recorder.widget.holder.StopListenerHolder
import sound.recorder.widget.holder.PlayerHolder as c_2
import sound.recorder.widget.holder.RecorderHolder as e_2
import sound.recorder.widget.holder.StopListenerHolder as PlaybackStateHolder
import sound.recorder.widget.listener.RecordingEventListener
import sound.recorder.widget.tools.RecordTimer
import sound.recorder.widget.tools.RecorderWaveformView

class VoiceRecordFragmentHorizontalNew : BaseFragmentWidget(), RecordingEventListener, RecordingSessionListener,
    PlaybackListener, SharedPreferences.OnSharedPreferenceChangeListener, FragmentCallback {
    /**
     * Non-null only between the start of a recording and stopRecording or a lifecycle teardown,
     * all of which set it back to null.
     */
    var recorder: MediaRecorder? = null
    var isRecording = false
    var isPaused = false
    lateinit var timer: RecordTimer
    lateinit var handler: Handler
    var binding: RecordHorizontalNewBinding? = null
    var player: MediaPlayer? = null
    /**
     * isPlaying is cleared when a song completes, while isPlayerActive stays true until the player
     * is released, so volume changes still reach a finished player.
     */
    var isPlaying = false
    var isPlayerActive = false
    /**
     * Gain from 0 to 1 derived from the "volume" preference in onViewCreated; null before that,
     * and playSong passes it as it stands.
     */
    var volumeLevel: Float? = null
    var adsEnabled: Boolean? = null
    val timerIntervalMs = 60L

    /**
     * Launchers are registered as property initializers because registerForActivityResult must be
     * called before the fragment reaches the created state.
     */
    val recordAudioLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionCallback(this, 0))

    init {
        registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionCallback(this, 1))
    }

    val storagePermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionCallback(this, 2))

    /**
     * Needs onViewCreated to have run, since timer and binding are read here.
     */
    override fun saveRecording(filePath: String, fileName: String, renameFile: Boolean) {
        if (activity != null) {
            val database = AppDatabase.get(requireActivity())
            // Keeps the text before the first dot, so a reading such as 00:12.34 is stored as
            // 00:12; this is read before stopRecording, whose UI reset calls timer.g() and
            // rewrites the displayed time.
            val duration = timer.a().split(".")[0]
            // The empty message makes stopRecording skip its own notice, so only the saved or
            // error message below is shown.
            stopRecording("")
            // When renaming, the file at dirPath + this.fileName is moved to dirPath +
            // fileName + ".mp3".
            if (renameFile) {
                // File.renameTo reports failure by returning false rather than throwing, which is
                // why the result is tested.
                val file = File(dirPath + fileName + ".mp3")
                if (!File(dirPath + this.fileName).renameTo(file)) {
                    // A name the file cannot take keeps the recording under its own name, unsaved.
                    showErrorDialog(activity, requireActivity().getString(R.string.record_not_renamed))
                    (binding!!.k as TextView).visibility = View.VISIBLE
                    return
                }
            }
            // The insert runs on a GlobalScope coroutine that is not awaited, so the saved notice
            // below can appear before the row is written.
            GlobalScope.launch {
                database.audioRecordDao().insert(AudioRecord(fileName, filePath, duration))
            }
            val activity = activity
            val message = requireActivity().getString(R.string.record_saved)
            showNoticeActivity(activity, message)
            (binding!!.k as TextView).visibility = View.VISIBLE
            (binding!!.k as TextView).text = requireActivity().getString(R.string.record)
        }
    }

    /**
     * Each call samples the recorder once and posts the next TimerTick timerIntervalMs (60 ms)
     * later; once isRecording is false or isPaused is true, nothing more is posted.
     */
    fun updateAmplitude() {
        if (isRecording && !isPaused) {
            try {
                // Null when no recorder exists; that null is still handed to addAmplitude.
                val amplitude = recorder?.maxAmplitude
                (binding!!.i as RecorderWaveformView).addAmplitude(amplitude)
                handler.postDelayed(TimerTick(8, this), timerIntervalMs)
            } catch (e: Exception) {
                showErrorDialog(activity, e.message.toString())
            }
        }
    }

    /**
     * The sheet gets the current isPlaying flag and this fragment as its listener, and is shown
     * through SongListHolder.callback; both holder calls are silently skipped when their holder is
     * null.
     */
    fun showSongList() {
        try {
            if (activity != null) {
                val song = FragmentSheetListSong(isPlaying, this)
                val sheetListener = SongListHolder.callback
                sheetListener?.showFragment(song)
                val adsListener = AdsHolder.listener
                adsListener?.onViewAds(false)
            }
        } catch (e: Exception) {
            logDebug(e.message)
        }
    }

    /**
     * Yes goes to ConfirmDialogListener with index 1 and no to NegativeButtonListener with index
     * 8; any exception while building or showing becomes a toast.
     */
    fun showCancelDialog() {
        try {
            val builder = AlertDialog.Builder(activity)
            val context = activity
            builder.setTitle(context?.getString(R.string.notification))
            val messageContext = activity
            builder.setMessage(messageContext?.getString(R.string.title_recording_canceled))
            val positiveContext = activity
            builder.setPositiveButton(positiveContext?.getString(R.string.yes), ConfirmDialogListener(this, 1))
            val negativeContext = activity
            builder.setNegativeButton(negativeContext?.getString(R.string.no), NegativeButtonListener(8))
            builder.create().show()
        } catch (e: Exception) {
            showToast(activity, e.message.toString())
        }
    }

    /**
     * Touches only the label, an image and the timer.
     */
    fun pauseRecording() {
        (binding!!.k as TextView).visibility = View.VISIBLE
        (binding!!.k as TextView).text = requireActivity().getString(R.string.text_continue)
        (binding!!.j as ImageView).setImageResource(R.drawable.transparant_bg)
        timer.b()
    }

    /**
     * Puts the panel back to its idle layout, clears the waveform, and writes 00:00.00 as the
     * displayed time. A failure from timer.g() is reported but does not stop the rest of the
     * reset.
     */
    fun resetRecordingUi() {
        (binding!!.j as ImageView).setImageResource(R.drawable.transparant_bg)
        (binding!!.k as TextView).text = requireActivity().getString(R.string.record)
        (binding!!.k as TextView).visibility = View.VISIBLE
        (binding!!.f as ImageView).visibility = View.VISIBLE
        (binding!!.d as ImageView).visibility = View.GONE
        (binding!!.c as ImageView).isClickable = false
        (binding!!.c as ImageView).visibility = View.GONE
        (binding!!.i as RecorderWaveformView).clear()
        try {
            timer.g()
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorDialog(activity, e.message.toString())
        }
        (binding!!.p as TextView).text = "00:00.00"
    }

    /**
     * Same dialog shape as showCancelDialog, with ConfirmDialogListener index 0 and
     * NegativeButtonListener index 7.
     */
    fun showSaveDialog() {
        try {
            val builder = AlertDialog.Builder(activity)
            val context = activity
            builder.setTitle(context?.getString(R.string.notification))
            val messageContext = activity
            builder.setMessage(messageContext?.getString(R.string.title_recording_dialog))
            val positiveContext = activity
            builder.setPositiveButton(positiveContext?.getString(R.string.yes), ConfirmDialogListener(this, 0))
            val negativeContext = activity
            builder.setNegativeButton(negativeContext?.getString(R.string.no), NegativeButtonListener(7))
            builder.create().show()
        } catch (e: Exception) {
            showToast(activity, e.message.toString())
        }
    }

    /**
     * Below API 23 permissions are granted at install, so the list opens at once. API 23 to 32
     * check READ_EXTERNAL_STORAGE, and API 33 and up check READ_MEDIA_AUDIO. A value of 0 is
     * PackageManager.PERMISSION_GRANTED; otherwise the request goes through
     * storagePermissionLauncher.
     */
    fun checkAudioPermission() {
        val sdk = Build.VERSION.SDK_INT
        val launcher = storagePermissionLauncher
        val permission: String
        if (sdk < 33) {
            if (sdk < 23) {
                showSongList()
                return
            }
            val ctx = activity as Context
            permission = Manifest.permission.READ_EXTERNAL_STORAGE
            if (ContextCompat.checkSelfPermission(ctx, permission) == 0) {
                showSongList()
                return
            }
        } else {
            val ctx = requireActivity()
            permission = Manifest.permission.READ_MEDIA_AUDIO
            if (ContextCompat.checkSelfPermission(ctx, permission) == 0) {
                showSongList()
                return
            }
        }
        launcher.launch(permission)
    }

    fun stopRecording(message: String) {
        val rec = recorder
        // Does nothing unless a recorder exists and isRecording is true. On any failure the flags
        // are still cleared and the recorder released after the error dialog.
        if (rec != null && isRecording) {
            var e: Throwable
            try {
                // MediaRecorder.stop throws an IllegalStateException or RuntimeException when no
                // valid recording was made; the catches below collect it into e.
                rec.stop()
                rec.reset()
                rec.release()
                isRecording = false
                isPaused = false
                resetRecordingUi()
                if (message.length > 0) {
                    showNoticeFragment(activity, message)
                }
                // On success the method returns here, so the failure path below runs only after an
                // exception.
                recorder = null
                return
            } catch (stateError: IllegalStateException) {
                e = stateError
            } catch (ioError: IOException) {
                e = ioError
            } catch (error: Exception) {
                e = error
            }
            // The failure path releases without reset and calls resetRecordingUi last, after the
            // flags are cleared.
            showErrorDialog(activity, e.message.toString())
            rec.release()
            isRecording = false
            isPaused = false
            recorder = null
            resetRecordingUi()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    /**
     * Each required child is looked up by ID, and the first missing one throws
     * NullPointerException with its resource name. The root is cast to RelativeLayout, so a layout
     * with another root type throws ClassCastException.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.widget_record_horizontal_new, group, false)
        // Fails like a generated view binding when a required child view is absent
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val layout = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.coverBtn)
            ?: missingView(R.id.coverBtn)
        val view1 = ViewBindings.findChildViewById<ImageView>(view, R.id.deleteBtn)
            ?: missingView(R.id.deleteBtn)
        val view2 = ViewBindings.findChildViewById<ImageView>(view, R.id.doneBtn)
            ?: missingView(R.id.doneBtn)
        val layout1 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout)
            ?: missingView(R.id.linearLayout)
        val view3 = ViewBindings.findChildViewById<ImageView>(view, R.id.listBtn)
            ?: missingView(R.id.listBtn)
        val layout2 = view as RelativeLayout
        val view4 = ViewBindings.findChildViewById<ImageView>(view, R.id.noteBtn)
            ?: missingView(R.id.noteBtn)
        val view5 = ViewBindings.findChildViewById<RecorderWaveformView>(view, R.id.playerView)
            ?: missingView(R.id.playerView)
        val view6 = ViewBindings.findChildViewById<ImageView>(view, R.id.recordBtn)
            ?: missingView(R.id.recordBtn)
        val view7 = ViewBindings.findChildViewById<TextView>(view, R.id.recordText)
            ?: missingView(R.id.recordText)
        val layout3 = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rlRecord)
            ?: missingView(R.id.rlRecord)
        val view8 = ViewBindings.findChildViewById<TextView>(view, R.id.running_text)
            ?: missingView(R.id.running_text)
        val view9 = ViewBindings.findChildViewById<ImageView>(view, R.id.settingBtn)
            ?: missingView(R.id.settingBtn)
        val view10 = ViewBindings.findChildViewById<ImageView>(view, R.id.songBtn)
            ?: missingView(R.id.songBtn)
        val view11 = ViewBindings.findChildViewById<TextView>(view, R.id.timerView)
            ?: missingView(R.id.timerView)
        val view12 = ViewBindings.findChildViewById<TextView>(view, R.id.tvMySong)
            ?: missingView(R.id.tvMySong)
        // Argument order must match the RecordHorizontalNewBinding constructor; the root layout2 is passed both first and
        // seventh.
        binding = RecordHorizontalNewBinding(layout2, layout, view1, view2,
            layout1, view3, layout2, view4,
            view5, view6, view7, layout3, view8,
            view9, view10, view11, view12)
        return layout2

    }

    /**
     * Mirrors onDestroyView, so whichever runs first does the cleanup. The player is released here
     * but the field is not set to null.
     */
    override fun onDestroy() {
        super.onDestroy()
        val player = player
        if (player != null) {
            player.release()
            isPlaying = false
            isPlayerActive = false
            c_2.C = null
            AudioPlayerHolder.listener = null
            PlaybackStateHolder.listener = null
        }
        // Clears e_2.c only if it still refers to this instance, so a newer fragment that has
        // registered itself is left alone.
        if (e_2.c === this) {
            e_2.c = null
        }
        val recorder = recorder
        // A running recording is released without stop(), so no notice is shown and no row is
        // saved.
        if (recorder != null && isRecording) {
            recorder.release()
            isRecording = false
            isPaused = false
            this.recorder = null
            resetRecordingUi()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val player = player
        if (player != null) {
            player.release()
            isPlaying = false
            isPlayerActive = false
            c_2.C = null
            AudioPlayerHolder.listener = null
            PlaybackStateHolder.listener = null
        }
        if (e_2.c === this) {
            e_2.c = null
        }
        val recorder = recorder
        if (recorder != null && isRecording) {
            recorder.release()
            isRecording = false
            isPaused = false
            this.recorder = null
            resetRecordingUi()
        }
    }

    /**
     * Unlike the destroy callbacks, pausing notifies the holders (updatePlayer(null),
     * onStopLoading, onPlaybackStopped) instead of nulling them, and sets player to null. It also
     * drops the preference listener, which onResume registers again.
     */
    override fun onPause() {
        super.onPause()
        preferences?.unregisterOnSharedPreferenceChangeListener(this)
        val player = player
        if (player != null) {
            player.release()
            this.player = null
            c_2.C?.updatePlayer(null)
            AudioPlayerHolder.listener?.onStopLoading()
            PlaybackStateHolder.listener?.onPlaybackStopped()
            isPlaying = false
            isPlayerActive = false
        }
        val recorder = recorder
        // Leaving the screen mid-recording abandons it: the recorder is released without stop()
        // and the UI is reset.
        if (recorder != null && isRecording) {
            recorder.release()
            isRecording = false
            isPaused = false
            this.recorder = null
            resetRecordingUi()
        }
    }

    override fun onResume() {
        super.onResume()
        preferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Nothing is set up when the fragment is detached, which leaves timer and handler
        // uninitialised.
        if (activity != null && context != null) {
            preferences = AppPreferences(requireActivity()).getPreferences()
            preferences!!.registerOnSharedPreferenceChangeListener(this)
            adsEnabled = AppPreferences(requireActivity()).isNoteVisible()
            e_2.c = this
            // The timer's text callback reads binding through a safe call, so a tick after the
            // view is gone writes nothing.
            timer = RecordTimer { (binding?.p as TextView?)?.text = it }
            // Color.parseColor throws IllegalArgumentException if the stored theme color is not a
            // valid color string.
            val list = ColorStateList.valueOf(Color.parseColor(AppPreferences(requireActivity()).getThemeColor()))
            ViewCompat.setBackgroundTintList(binding!!.g as RelativeLayout, list)
            val savedVolume: Int? = preferences?.getInt("volume", 100)
            // Logarithmic mapping of the 0..100 volume setting to a player gain
            volumeLevel = (1 - ln((100 - minOf(savedVolume!!, 99)).toDouble()) / ln(100.0)).toFloat()
            if (adsEnabled == true) {
                (binding!!.h as ImageView).visibility = View.VISIBLE
            } else {
                (binding!!.h as ImageView).visibility = View.GONE
            }
            // onViewCreated runs on the main thread, so this handler posts amplitude ticks to the
            // main looper.
            handler = Handler(Looper.myLooper()!!)
            (binding!!.l as RelativeLayout).setOnClickListener(RecordingClickListener(this, 0))
            (binding!!.d as ImageView).setOnClickListener(RecordingClickListener(this, 1))
            (binding!!.f as ImageView).setOnClickListener(RecordingClickListener(this, 2))
            (binding!!.c as ImageView).setOnClickListener(RecordingClickListener(this, 3))
            (binding!!.o as ImageView).setOnClickListener(RecordingClickListener(this, 4))
            // Cover mode shows binding.b and hides binding.o; otherwise the reverse.
            if (AppPreferences(requireActivity()).isCoverMode()) {
                (binding!!.b as RelativeLayout).visibility = View.VISIBLE
                (binding!!.o as ImageView).visibility = View.GONE
            } else {
                (binding!!.b as RelativeLayout).visibility = View.GONE
                (binding!!.o as ImageView).visibility = View.VISIBLE
            }
            (binding!!.b as RelativeLayout).setOnClickListener(RecordingClickListener(this, 5))
            (binding!!.c as ImageView).isClickable = false
            (binding!!.n as ImageView).setOnClickListener(RecordingClickListener(this, 6))
            (binding!!.h as ImageView).setOnClickListener(RecordingClickListener(this, 7))
        }
    }

    override fun onTrackSelected(path: String?) {
        val playerCallback = c_2.C
        playerCallback?.setSongTitle(path)
    }

    /**
     * The notice is shown first, and stopRecording gets an empty message so no second notice
     * appears.
     */
    override fun onRecordCanceled() {
        val activity = activity
        val message = requireActivity().getString(R.string.record_canceled)
        showNoticeActivity(activity, message)
        (binding!!.k as TextView).text = requireActivity().getString(R.string.record)
        (binding!!.k as TextView).visibility = View.VISIBLE
        stopRecording("")
    }

    /**
     * Safe to call from a background thread because the toast is posted to the UI thread; it does
     * nothing once the fragment is detached.
     */
    fun showMessageOnUi(message: String?) {
        val activity = activity
        activity?.runOnUiThread { showToast(activity, message.toString()) }
    }

    /**
     * On success, clears both playback flags and tells c_2.C and PlaybackStateHolder.listener that
     * playback stopped. On failure, only an error dialog is shown.
     */
    override fun stopPlayback() {
        if (activity != null) {
            val player = player
            if (player != null) {
                var e: Throwable
                try {
                    player.stop()
                    player.reset()
                    player.release()
                    this.player = null
                    isPlayerActive = false
                    isPlaying = false
                    val playerCallback = c_2.C
                    playerCallback?.updatePlayer(null)
                    val stateListener = PlaybackStateHolder.listener
                    stateListener?.onPlaybackStopped()
                    return
                } catch (ioError: IOException) {
                    e = ioError
                } catch (stateError: IllegalStateException) {
                    e = stateError
                } catch (error: Exception) {
                    e = error
                }
                showErrorDialog(activity, e.message.toString())
            }
        }
    }

    override fun onPlaybackCompleted() {
        isPlaying = false
    }

    override fun startPlayback(path: String?) {
        if (activity != null) {
            try {
                val player = player
                if (player != null) {
                    player.release()
                    this.player = null
                    val playerCallback = c_2.C
                    playerCallback?.updatePlayer(null)
                }
            } catch (e: Exception) {
                showErrorDialog(activity, e.message.toString())
            }
            // Handler() with no looper argument binds to the calling thread's looper. playSong
            // runs through UiRunnable 100 ms after the old player has been released.
            Handler().postDelayed(UiRunnable(this, path, 0), 100L)
        }
    }

    /** Plays path at the preference volume (posted by startPlayback). */
    fun playSong(path: String?) {
        try {
            player?.release()
            player = null
            // startSongPlayer comes from the base class; the completion lambda clears isPlaying
            // only. The flags below are set only if it returns without throwing.
            player = startSongPlayer(path, volumeLevel) { onPlaybackCompleted() }
            isPlaying = true
            isPlayerActive = true
        } catch (e: Exception) {
            showErrorDialog(activity, e.message.toString())
        }
    }

    /**
     * Recomputes the gain with the same formula as onViewCreated and applies it to the live player
     * only. volumeLevel is not updated here, so the next playSong still uses the value read in
     * onViewCreated. The !! on savedVolume throws if the preferences argument is null.
     */
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        if (key == "volume" && player != null) {
            val savedVolume: Int? = preferences?.getInt("volume", 100)
            val level = (1 - ln((100 - minOf(savedVolume!!, 99)).toDouble()) / ln(100.0)).toFloat()
            if (isPlayerActive) {
                val player = player
                player?.setVolume(level, level)
            }
        }
    }

    companion object {
        /**
         * A shared constant with the value 0.
         */
        const val DEFAULT_ZERO = 0
    }
}
