package galremex.music.instrument.ui

import android.app.Activity
import android.media.SoundPool
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import galremex.music.instrument.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SimplePianikaActivityTest {
    private val keys = listOf(R.id.noteButton1, R.id.noteButton2, R.id.noteButton3, R.id.noteButton4,
        R.id.noteButton5, R.id.noteButton6, R.id.noteButton7, R.id.noteButton8)

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun pool(activity: Activity) = ReflectionHelpers.getField<SoundPool>(activity, "soundPool")

    /** The framework marks a released player with state 0 (PLAYER_STATE_RELEASED). */
    private fun released(pool: SoundPool) = ReflectionHelpers.getField<Int>(pool, "mState") == 0

    private fun playsOnEachKey(activity: Activity, samples: List<Int>) = keys.zip(samples).forEach { (key, sample) ->
        activity.findViewById<View>(key).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertTrue("key plays $sample", shadowOf(pool(activity)).wasResourcePlayed(sample))
    }

    @Test
    fun startsHidesTheLogoAndEachInstrumentButtonSetsTheSamplesTheKeysPlay() {
        val activity = Robolectric.buildActivity(SimplePianikaActivity::class.java).setup().get()
        idle(100)
        playsOnEachKey(activity, listOf(R.raw.c4, R.raw.d4, R.raw.e4, R.raw.f4, R.raw.g4, R.raw.a4, R.raw.b4, R.raw.c5))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.logo).visibility)
        idle(4000)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.logo).visibility)

        val sets = mapOf(
            R.id.fluteButton to listOf(R.raw.flute_do, R.raw.flute_re, R.raw.flute_mi, R.raw.flute_fa,
                R.raw.flute_sol, R.raw.flute_la, R.raw.flute_si, R.raw.flute_du),
            R.id.xylophoneButton to listOf(R.raw.c, R.raw.d, R.raw.e, R.raw.f, R.raw.g, R.raw.a, R.raw.h, R.raw.hc),
            R.id.tomButton to listOf(R.raw.tom1_heavy, R.raw.tom2_heavy, R.raw.tom3_heavy, R.raw.snare_bold,
                R.raw.floor_heavy, R.raw.kick_heavy, R.raw.crashl_jazz, R.raw.crashm_splash),
            R.id.longDrumButton to listOf(R.raw.long_do1, R.raw.long_re, R.raw.long_mi, R.raw.long_fa,
                R.raw.long_sol, R.raw.long_la, R.raw.long_si, R.raw.long_do2),
            R.id.machineButton to listOf(R.raw.machine_dum1, R.raw.machine_dum2, R.raw.machine_dut, R.raw.machine_plak,
                R.raw.machine_tak, R.raw.machine_tang, R.raw.machine_tong, R.raw.machine_tung),
            R.id.galremexButton to listOf(R.raw.c4, R.raw.d4, R.raw.e4, R.raw.f4, R.raw.g4, R.raw.a4, R.raw.b4, R.raw.c5),
        )
        for ((button, samples) in sets) {
            shadowOf(pool(activity)).clearPlayed()
            activity.findViewById<View>(button).performClick()
            playsOnEachKey(activity, samples)
            if (button == R.id.tomButton) assertEquals("SNARE", activity.findViewById<Button>(R.id.noteButton4).text)
        }
    }

    @Test
    fun eachResumeReleasesThePreviousPoolAndTheKeysPlayOnTheNewOne() {
        val controller = Robolectric.buildActivity(SimplePianikaActivity::class.java).setup()
        val first = pool(controller.get())
        controller.pause().resume()
        idle(100)
        assertNotSame(first, pool(controller.get()))
        assertTrue(released(first))
        playsOnEachKey(controller.get(), listOf(R.raw.c4, R.raw.d4, R.raw.e4, R.raw.f4, R.raw.g4, R.raw.a4, R.raw.b4, R.raw.c5))
    }

    @Test
    fun backReleasesThePoolSetsTheResultAndFinishes() {
        val activity = Robolectric.buildActivity(SimplePianikaActivity::class.java).setup().get()
        activity.onBackPressed()
        assertTrue(released(pool(activity)))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
