/*
 * Keeps one SoundPool's loading state for a screen. loadSounds queues resources and records their
 * soundIds under a file name. updateProgress turns the load counters into a percentage that
 * observers of progress receive. soundPool must be set before loadSounds is called. When the model
 * is cleared, a SoundPoolTask goes to the shared SoundPlayer executor and then the pool is
 * released.
 */
package app.sound

import android.app.Application
import android.content.Context
import android.media.SoundPool
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.sound.SoundPlayer as SoundExecutor

class SoundPoolViewModel(application: Application) : AndroidViewModel(application) {

    var soundPool: SoundPool? = null
    val soundIds = LinkedHashMap<String, Map<String, Int>>() // keyed file name -> (label to soundId)
    @JvmField var loadedSounds = 0
    @JvmField var totalSounds = 0
    @JvmField var failedSounds = 0
    var isReady = false

    val progress = MutableLiveData(0)  // 0–100%

    @JvmField val loading = MutableLiveData(false)

    @JvmField var isPlaying = false
    var volume: Float = 1f

    @JvmField var pendingSounds = 0

    override fun onCleared() {
        val instance = SoundExecutor.getInstance()

        val executor = instance.executor
        executor.execute(SoundPoolTask(instance, 0));
        soundPool?.release()
    }

    fun loadSounds(context: Context, fileName: String, resourceToLabel: List<Pair<String, Int>>) {
        val labelToSoundId = mutableMapOf<String, Int>()

        // pendingSounds grows by the full count before any load finishes, so the progress
        // denominator already includes these sounds.
        pendingSounds += resourceToLabel.size

        for ((label, resId) in resourceToLabel) {
            // load returns an id at once with priority 1. soundPool!! throws if no pool was set.
            val soundId = soundPool!!.load(context, resId, 1)
            labelToSoundId[label] = soundId
        }
        // A repeated fileName replaces its earlier map, and a label that appears twice keeps its
        // last soundId.
        soundIds[fileName] = labelToSoundId
    }

    fun updateProgress() {
        val done = loadedSounds + failedSounds
        val total = totalSounds + pendingSounds
        if (total == 0) return // avoid div by zero
        // Example: 3 loaded, 1 failed, 6 total and 2 pending give 4 / 8 × 100 = 50.
        val percent = (done.toFloat() / total.toFloat() * 100).toInt()
        // postValue lets this run off the main thread, and observers get the value on the main
        // thread.
        progress.postValue(percent)

    }
}
