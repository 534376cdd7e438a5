/*
 * Plays one audio file whose path comes from the launching intent, with play/pause, forward,
 * rewind, seek bar and chip controls. onCreate prepares a MediaPlayer, sizes the seek bar to the
 * track, starts playback through togglePlayback, then attaches listeners that each take this
 * activity and an integer code. The player, the main-thread handler and the progress runnable are
 * shared by togglePlayback and the teardown methods. The handler must exist before togglePlayback
 * first runs, because starting posts the runnable to it.
 */
package sound.recorder.widget.ui.activity

import ads.AdManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import databinding.PlayerBinding
import b7.CompletionListener
import b7.PlayerControlListener
import b7.SeekListener
import sound.recorder.widget.R
import tasks.ProgressRunnable
import java.io.IOException

class PlayerActivityWidget : AdManager() {

    lateinit var mediaPlayer: MediaPlayer
    lateinit var binding: PlayerBinding
    lateinit var handler: Handler
    lateinit var runnable: ProgressRunnable
    /**
     * Delay in milliseconds before the posted runnable runs after playback starts.
     */
    val progressIntervalMillis: Long = 100
    var playbackSpeed: Float = 1f

    companion object {
        const val defaultState = 0
    }

    /** logMessage under the name the player's controls call. */
    fun v(priority: Int, message: String) = logMessage(priority, message)

    override fun onCreate(savedInstanceState: Bundle?){

        val mainLooper: Looper

        super.onCreate(savedInstanceState)

        binding = PlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        var actionBarSafeRef = supportActionBar
        actionBarSafeRef?.setDisplayHomeAsUpEnabled(true)
        actionBarSafeRef = supportActionBar
        actionBarSafeRef?.setDisplayShowTitleEnabled(true)

        // The navigation icon gets the same listener type as the player buttons, with code 0.
        binding.toolbar.setNavigationOnClickListener(PlayerControlListener(this, 0))

        //retrieve filepath from intent via key
        val filePath = intent.getStringExtra("filepath")
        //retrieve filename from intent via key
        val fileName = intent.getStringExtra("filename")

        // A missing or empty path finishes before mediaPlayer is assigned, so it stays
        // uninitialized; onDestroy checks for that.
        if (filePath == null || filePath == ""){
            logMessage(Log.DEBUG, "Audio not found")
            finish()
            return
        }else{
            //displays file name as title
            binding.title.text = fileName
        }

        //creates media player
        try {
            // prepare is synchronous, so the duration is ready on return; each failure logs, shows
            // the same message and closes the activity.
            mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(this, Uri.parse(filePath))
            mediaPlayer.prepare()
        } catch (e: IOException) {
            logMessage(Log.DEBUG, e.message.toString())
            showMessage(getString(R.string.audio_cannot_be_played))
            finish()
            return
        } catch (e: IllegalStateException) {
            logMessage(Log.DEBUG, e.message.toString())
            showMessage(getString(R.string.audio_cannot_be_played))
            finish()
            return
        } catch (e: Exception) {
            logMessage(Log.DEBUG, e.message.toString())
            showMessage(getString(R.string.audio_cannot_be_played))
            finish()
            return
        }

        //sets audio duration as max
        binding.seekBar.max = mediaPlayer.duration

        // Bound to the main looper, so the runnable it posts runs on the UI thread.
        mainLooper= Looper.getMainLooper()
        handler = Handler(mainLooper)

        //starts media player
        togglePlayback()

        //sets on complete handler
        mediaPlayer.setOnCompletionListener(CompletionListener(this, 0))

        //sets play/pause button listener
        binding.playButton.setOnClickListener(PlayerControlListener(this, 1))

        //sets forward button listener
        binding.forwardButton.setOnClickListener(PlayerControlListener(this, 2))

        //sets rewind button clickListener
        binding.rewindButton.setOnClickListener(PlayerControlListener(this, 3))

        //sets seek bar change listener
        binding.seekBar.setOnSeekBarChangeListener(SeekListener(this, 0))

        //sets volume chip on click listener
        binding.chip.setOnClickListener(PlayerControlListener(this, 4))
    }

    /**
     * used to release/stop player when leaving activity via back button
     */
    override fun onBackPressed() {
        // If stop throws, release and the callback removal are skipped, and the error is only
        // logged.
        super.onBackPressed()

        val player = mediaPlayer
        try {
            player.stop()
            player.release()
            handler.removeCallbacks(runnable)
        } catch (e: IOException) {
            logMessage(Log.DEBUG, e.message.toString())
        } catch (e: IllegalStateException) {
            logMessage(Log.DEBUG, e.message.toString())
        } catch (e: Exception) {
            logMessage(Log.DEBUG, e.message.toString())
        }
    }

    /**
     * Leaving any other way (rotation, a system finish) stops the ticker and releases the player here.
     */
    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, including the progress
        // runnable.
        if (::handler.isInitialized) handler.removeCallbacksAndMessages(null)
        if (::mediaPlayer.isInitialized) mediaPlayer.release()
    }

    /**
     * Flips between playing and paused. From paused it starts, shows the pause icon and posts a
     * new runnable 100 ms later; from playing it pauses, shows the play icon and removes the
     * current runnable.
     */
    fun togglePlayback() {
        try {
            if (!mediaPlayer.isPlaying) {
                mediaPlayer.start()

                binding.playButton.background = resources.getDrawable(R.drawable.pause_circle_24px, theme)

                // Start updating the progress
                runnable = ProgressRunnable(this, 17)
                handler.postDelayed(runnable, progressIntervalMillis)
            } else {
                mediaPlayer.pause()

                binding.playButton.background = resources.getDrawable(R.drawable.play_circle_24px, theme)

                // Stop updating the progress
                handler.removeCallbacks(runnable)
            }
        } catch (e: Exception) {
            // Any failure is only logged, so the button icon may not match the player state.
            logMessage(Log.DEBUG, e.message.toString())
        }
    }

}
