/*
 * Holds the recording and playback state shared by the functions in this package and exposes it as
 * LiveData. The coroutine functions read and replace recorder, flip paused and set its LiveData.
 * startPlayback, stopPlayer and the player listeners drive the MediaPlayer. Both commandsMerged
 * mediators follow commands, and failures are routed to logError instead of being rethrown.
 */
package app.recorder

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.binding.ObserverAdapter
import app.recorder.ValueForwarder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import b7.CompletionListener
import tasks.IndexedRunnable

class SoundRecorderViewModel : ViewModel() {
    /**
     * Where a Mutable field has a ...Data twin, both refer to the same object; the twin only
     * narrows the type to read-only LiveData for observers.
     */
    val playbackState: MutableLiveData<Pair<Boolean, Boolean>>
    val playbackStateData: LiveData<Pair<Boolean, Boolean>>
    val progress: MutableLiveData<Int>
    val progressData: LiveData<Int>
    val position: MutableLiveData<Int>
    val positionData: LiveData<Int>
    val saveState: MutableLiveData<SingleUseValue<Boolean>>
    val recordingState: MutableLiveData<SingleUseValue<Boolean>>
    val recordingStateData: LiveData<SingleUseValue<Boolean>>
    val fileList2: MutableLiveData<SingleUseValue<String>>
    val fileList2Data: LiveData<SingleUseValue<String>>
    val fileList: MutableLiveData<SingleUseValue<String>>
    val fileListData: LiveData<SingleUseValue<String>>
    val errorLive: MutableLiveData<Any>
    val errorLiveData: LiveData<Any>
    val messageLive: MutableLiveData<Boolean>
    val messageLiveData: LiveData<Boolean>
    val pathLive: MutableLiveData<SingleUseValue<String>>
    val pathLiveData: LiveData<SingleUseValue<String>>
    val nameLive: MutableLiveData<SingleUseValue<Boolean>>
    val completionLive: MutableLiveData<Boolean>
    /**
     * Holds (isPlaying, isPaused) pairs set by postPlaybackState, and is the single source both
     * mediators below observe.
     */
    val commands: MutableLiveData<Pair<Boolean, Boolean>>
    val resultLive: MutableLiveData<Boolean>
    val resultLiveData: LiveData<Boolean>
    /**
     * StartRecordingCoroutine stores this after a successful start. stopRecording,
     * StopRecordingCoroutine and releaseResources set it back to null. Pause and resume return
     * early while it is null.
     */
    var recorder: MediaRecorder? = null
    /**
     * startPlayback replaces this with a new player, and stopPlayer or releaseResources set it to
     * null.
     */
    var player: MediaPlayer? = null
    /** player under the name the Zaif recorder widget uses. */
    var mediaPlayer: MediaPlayer? get() = player; set(value) { player = value }

    /**
     * This is fixed at 1.0f, and startPlayback applies it to both the left and right channels.
     */
    val volume: Float

    val commandsMerged: MediatorLiveData<Boolean>
    val commandsMerged2: MediatorLiveData<Boolean>
    /**
     * PlayerPreparedListener posts this to handler once playback has started.
     */
    val lifecycleCallback: IndexedRunnable

    init {
        // Created and dropped right away; nothing keeps it.
        MutableLiveData<Any>()
        val playbackValue = MutableLiveData<Pair<Boolean, Boolean>>()
        this.playbackState = playbackValue
        this.playbackStateData = playbackValue
        val progressValue = MutableLiveData<Int>()
        this.progress = progressValue
        this.progressData = progressValue
        val positionValue = MutableLiveData<Int>()
        this.position = positionValue
        this.positionData = positionValue
        val saveStateValue = MutableLiveData<SingleUseValue<Boolean>>()
        this.saveState = saveStateValue
        val recordingStateValue = MutableLiveData<SingleUseValue<Boolean>>()
        this.recordingState = recordingStateValue
        this.recordingStateData = recordingStateValue
        val fileList2Value = MutableLiveData<SingleUseValue<String>>()
        this.fileList2 = fileList2Value
        this.fileList2Data = fileList2Value
        val fileListValue = MutableLiveData<SingleUseValue<String>>()
        this.fileList = fileListValue
        this.fileListData = fileListValue
        val errorValue = MutableLiveData<Any>()
        this.errorLive = errorValue
        this.errorLiveData = errorValue
        val messageValue = MutableLiveData<Boolean>()
        this.messageLive = messageValue
        this.messageLiveData = messageValue
        val pathValue = MutableLiveData<SingleUseValue<String>>()
        this.pathLive = pathValue
        this.pathLiveData = pathValue
        val nameValue = MutableLiveData<SingleUseValue<Boolean>>()
        this.nameLive = nameValue
        val volumeValue = 1.0f
        this.volume = volumeValue
        val completionValue = MutableLiveData<Boolean>()
        this.completionLive = completionValue
        val commandsValue = MutableLiveData<Pair<Boolean, Boolean>>()
        this.commands = commandsValue

        // Both mediators observe the same commands source and differ only in the index passed to
        // ValueForwarder, 0 and 1.
        val mediator = MediatorLiveData<Boolean>()
        val source1 = commandsValue
        val observer = ObserverAdapter(6, ValueForwarder(mediator, 0))
        mediator.addSource(source1, observer)
        this.commandsMerged = mediator

        val mediator2 = MediatorLiveData<Boolean>()
        val source2 = commandsValue
        val observer2 = ObserverAdapter(6, ValueForwarder(mediator2, 1))
        mediator2.addSource(source2, observer2)
        this.commandsMerged2 = mediator2

        val resultValue = MutableLiveData<Boolean>()
        this.resultLive = resultValue
        this.resultLiveData = resultValue

        this.lifecycleCallback = IndexedRunnable(this, 29)
    }

    /**
     * Reports an error by setting pathLive to a single-use message on the main thread. The work is
     * launched in viewModelScope, so the call returns at once and callers on any dispatcher can
     * use it. A failure inside the launched block is logged rather than crashing the scope.
     */
    fun showError(message: String) {
        val scope: CoroutineScope = viewModelScope
        val mainDispatcher = Dispatchers.Main
        val coroutineScope = scope
        val task: suspend () -> Unit = {
            pathLive.value = SingleUseValue(message)
        }
        coroutineScope.launch {
            try {
                val dispatcher = mainDispatcher
                withContext(dispatcher) {
                    task()
                }
            } catch (e: Exception) {
                logError(e.message)
            }
        }
    }

    /**
     * Becomes true after a successful pause. Resume and ShowMessageCoroutine set it back to false.
     */
    var paused: Boolean = false

    /**
     * startPlayback assigns this, and it must do so before anything reads it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var handler: Handler
    var finished: Boolean = false

    /**
     * Only the first call sets completionLive to true, and every later call stops at the guard.
     * Because it uses setValue, it must run on the main thread.
     */
    fun markFinished() {
        if (this.finished) return
        this.finished = true
        val newValue = true
        this.completionLive.value = newValue
    }

    /**
     * Only releaseResources sets this, and it sets it to true.
     */
    var released: Boolean = false

    /** The note text an instrument screen shows; "" when there is none. */
    val progressView = MutableLiveData<String>()

    /**
     * Replaces any current player with a new one for filePath and starts it asynchronously.
     * stopPlayer runs inside viewModelScope, whose immediate main dispatcher runs it in place when
     * the caller is already on the main thread. That way the old player is stopped before
     * this.player is overwritten. Any setup exception, such as a bad URI, is logged, and the new
     * player stays assigned.
     */
    fun startPlayback(context: Context?, filePath: String) {
        val looper = Looper.getMainLooper()
        this.handler = Handler(looper)
        stopPlayer()
        try {
            val mediaPlayer = MediaPlayer()
            this.player = mediaPlayer
            val uri = Uri.parse(filePath)
            mediaPlayer.setDataSource(
                context,
                uri
            )
            val volume = this.volume
            mediaPlayer.setVolume(volume, volume)
            val listener = PlayerPreparedListener(
                this,
                mediaPlayer
            )
            // The prepared listener is registered before prepareAsync so that the ready callback
            // cannot be missed.
            mediaPlayer.setOnPreparedListener(listener)
            mediaPlayer.prepareAsync()
            val completion = CompletionListener(
                this,
                1
            )
            mediaPlayer.setOnCompletionListener(completion)
        } catch (e: Exception) {
            val message = e.message
            logError(message)
        }
    }

    /**
     * Because it uses setValue, this must run on the main thread. It is called with (true, true)
     * when playback starts and with (false, false) after stopPlayer frees the player.
     */
    fun postPlaybackState(isPlaying: Boolean, isPaused: Boolean) {
        val state = Pair(
            isPlaying,
            isPaused
        )
        this.commands.value = state
    }

    fun stopPlayer() {
        // stop, reset and release run in that order, and player is set to null and the stopped
        // state posted only after all three succeed. If any of them throws, the error is logged,
        // player stays assigned and nothing is posted.
        viewModelScope.launch {
            try {
                player?.let {
                    it.stop()
                    it.reset()
                    it.release()
                    player = null
                    postPlaybackState(false, false)
                }
            } catch (e: Exception) {
                logError(e.message)
            }
        }
    }

    /** Stops and frees the player and a running recorder. */
    fun releaseResources() {
        // If player.release() throws, recorder.release() is skipped, but the lines after the catch
        // still clear both references and set released.
        try {
            player?.release()
            recorder?.release()
        } catch (e: Exception) {
            logError(e.message)
        }
        player = null
        recorder = null
        released = true
    }

    /**
     * recorder is cleared and recordingState posted even when no recorder existed. If stop()
     * throws, that is logged and the recorder is still reset and released.
     */
    fun stopRecording() {
        try {
            val mediaRecorder = this.recorder
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.stop()
                } catch (e: RuntimeException) {
                    // stop() throws when nothing was recorded yet; the recorder is still freed.
                    logError(e.message)
                }
                mediaRecorder.reset()
                mediaRecorder.release()
            }
            this.recorder = null
            val state = SingleUseValue(true)
            this.recordingState.postValue(state)
            val newValue = false
            // resultLive is set with setValue, which needs the main thread, while recordingState
            // above uses postValue. Setting it to false reverses the true that
            // StartRecordingCoroutine sets.
            this.resultLive.value = newValue
        } catch (e: Exception) {
            val message = e.message
            logError(message)
        }
    }

    companion object {
        @JvmStatic
        fun logError(message: String?) {
            var message = message
            if (message == null) {
                val e: String = "Unknown error"
                message = e
            }
            Log.e("error_sdk", message)
        }
    }

    /** The song list has loaded its songs (FragmentListSong's play label follows it). */
    val isLoaded = MutableLiveData<Boolean>()

    /**
     * Because it uses setValue, this must be called on the main thread.
     */
    fun setIsLoaded(loaded: Boolean) {
        isLoaded.value = loaded
    }
}
