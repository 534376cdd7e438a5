/*
 * Accumulates time in elapsedMs and, while running, adds the live span since startedAt, so pausing
 * and starting again continues the count. A self-reposting Runnable on the main looper delivers
 * the formatted time, and pause and stop remove it.
 */
package sound.recorder.widget.tools

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/** The recorder widget's stopwatch: tells onTick the elapsed "mm:ss.SS" every 10 ms while it runs. */
class RecordTimer(private val onTick: (String) -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private var elapsedMs = 0L
    private var startedAt = 0L
    private var running = false
    private val tick = object : Runnable {
        override fun run() {
            onTick(formattedTime())
            handler.postDelayed(this, 10)
        }
    }

    fun start() {
        // A second start would post a second tick loop and reset startedAt, so it is ignored.
        if (running) return
        startedAt = SystemClock.elapsedRealtime()
        running = true
        handler.post(tick)
    }

    fun pause() {
        if (!running) return
        elapsedMs += SystemClock.elapsedRealtime() - startedAt
        running = false
        handler.removeCallbacks(tick)
    }

    fun stop() {
        // pause folds the running span into elapsedMs first, and the reset afterwards leaves no
        // time behind.
        pause()
        elapsedMs = 0
    }

    fun formattedTime(): String {
        val ms = elapsedMs + if (running) SystemClock.elapsedRealtime() - startedAt else 0
        // 83456 ms gives minutes 1, seconds 23 and hundredths 45, so "01:23.45". Past 99 minutes,
        // the minutes take more digits.
        return String.format("%02d:%02d.%02d", ms / 60000, ms / 1000 % 60, ms / 10 % 100)
    }

    /** formattedTime, pause and stop under the names the widget variants call. */
    fun a() = formattedTime()
    fun b() = pause()
    fun g() = stop()
}
