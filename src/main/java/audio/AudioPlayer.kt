package audio

import android.app.Activity
import android.media.SoundPool
import callbacks.RecorderStopListener
import galremex.music.instrument.R
import sound.SoundLoader
import java.util.concurrent.Executors

/** The keyboard screens' shared sample pool: soundIds[i] is the sample of key i. */
class AudioPlayer private constructor() {
    @JvmField var soundPool: SoundPool? = null
    /** The screen now showing the keyboard. */
    @JvmField var listener: RecorderStopListener? = null

    /** Loads the default sample set for this activity's keyboard unless a pool is already loaded. */
    fun attach(activity: Activity?) {
        if (activity == null || soundPool != null) return
        soundPool = SoundPool(5, 3, 5)
        soundIds = IntArray(50)
        Executors.newSingleThreadExecutor().apply { execute(SoundLoader(this@AudioPlayer, DEFAULT_SET, activity, 0)) }.shutdown()
    }

    fun setRecorderStopListener(listener: RecorderStopListener?) {
        this.listener = listener
    }

    /** Plays key index's sample; the stream id, 0 when none is loaded. */
    fun play(index: Int): Int {
        val id = soundIds.getOrElse(index) { 0 }
        return if (id == 0) 0 else soundPool?.play(id, 1f, 1f, 1, 0, 1f) ?: 0
    }

    fun stop(streamId: Int) {
        soundPool?.stop(streamId)
    }

    fun release() {
        soundPool?.release()
        soundPool = null
        listener = null
    }

    companion object {
        /** Pool sample ids by key index, 0 while not loaded. */
        @JvmField var soundIds = IntArray(50)
        private val player = AudioPlayer()

        @JvmStatic fun getInstance(): AudioPlayer = player

        private val DEFAULT_SET = intArrayOf(
            R.raw.fa_0_3db, R.raw.black_1_3db, R.raw.sol_0_3db, R.raw.la_0_3db, R.raw.black_2_3db, R.raw.si_0_3db,
            R.raw.black_3_3db, R.raw.do_1_3db, R.raw.re_1_3db, R.raw.black_4_3db, R.raw.mi_1_3db, R.raw.black_5_3db,
            R.raw.fa_1_3db, R.raw.black_6_3db, R.raw.sol_1_3db, R.raw.la_1_3db, R.raw.black_7_3db, R.raw.si_1_3db,
            R.raw.black_8_3db, R.raw.do_2_3db, R.raw.re_2_3db, R.raw.black_9_3db, R.raw.mi_2_3db, R.raw.black_10_3db,
            R.raw.fa_2_3db, R.raw.black_11_3db, R.raw.sol_2_3db, R.raw.la_2_3db, R.raw.black_12_3db, R.raw.si_2_3db,
            R.raw.black_13_3db, R.raw.do_3_3db
        )
    }
}
