/*
 * Shared helpers for Robolectric tests of the instrument activities. They advance the main
 * looper's clock, read each activity's private SoundPool by reflection, press keys, check which
 * raw samples the shadow pool played, and drive the recorder widget's song sheet. Most helpers
 * depend on idle to run posted work, so callers press or click first and idle before asserting.
 * The order of sampleSets must match, index by index, both the key lists and the option or
 * instrument button lists that the activity tests zip against it.
 */
package galremex.music.instrument.ui

import android.Manifest
import android.app.Activity
import android.graphics.Rect
import android.media.SoundPool
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import callbacks.SongListCallback
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import sound.recorder.widget.ui.fragment.FragmentSheetListSong
import galremex.music.instrument.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import sound.recorder.widget.ui.fragment.SongProvider
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** Test helpers for the instrument activities: time, their pools, key presses. */
object InstrumentKit {
    /** The eight samples of each instrument: pianika, flute, xylophone, tom, long drum, machine. */
    val sampleSets = listOf(
        listOf(R.raw.c4, R.raw.d4, R.raw.e4, R.raw.f4, R.raw.g4, R.raw.a4, R.raw.b4, R.raw.c5),
        listOf(R.raw.flute_do, R.raw.flute_re, R.raw.flute_mi, R.raw.flute_fa,
            R.raw.flute_sol, R.raw.flute_la, R.raw.flute_si, R.raw.flute_du),
        listOf(R.raw.c, R.raw.d, R.raw.e, R.raw.f, R.raw.g, R.raw.a, R.raw.h, R.raw.hc),
        listOf(R.raw.tom1_heavy, R.raw.tom2_heavy, R.raw.tom3_heavy, R.raw.snare_bold,
            R.raw.floor_heavy, R.raw.kick_heavy, R.raw.crashl_jazz, R.raw.crashm_splash),
        listOf(R.raw.long_do1, R.raw.long_re, R.raw.long_mi, R.raw.long_fa,
            R.raw.long_sol, R.raw.long_la, R.raw.long_si, R.raw.long_do2),
        listOf(R.raw.machine_dum1, R.raw.machine_dum2, R.raw.machine_dut, R.raw.machine_plak,
            R.raw.machine_tak, R.raw.machine_tang, R.raw.machine_tong, R.raw.machine_tung),
    )

    /**
     * Moves the paused main looper's clock forward by ms and runs every task due by then. idle(0)
     * runs only tasks that are already due.
     */
    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Reads the activity's private soundPool field by name, so it returns whichever pool is
     * current at call time. Tests call it again after a resume to see a replaced pool.
     */
    fun pool(activity: Activity) = ReflectionHelpers.getField<SoundPool>(activity, "soundPool")

    /** The framework marks a released player with state 0 (PLAYER_STATE_RELEASED). */
    fun released(pool: SoundPool) = ReflectionHelpers.getField<Int>(pool, "mState") == 0

    /** With the widget's song sheet shown, Back only closes the sheet. */
    fun <T> backClosesTheSongSheetFirst(activity: T) where T : AppCompatActivity, T : SongListCallback {
        // Uses the activity's own SongListCallback.showFragment, so the sheet lands in the file
        // viewer container the way the widget puts it there.
        activity.showFragment(FragmentSheetListSong())
        idle(100)
        // The sheet is committed before Back is pressed. The assertions require the container to
        // be empty and the activity still alive, so testing that a second press finishes is left
        // to the caller.
        activity.onBackPressed()
        idle(100)
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.fragmentFileViewer))
        assertFalse(activity.isFinishing)
    }

    /** Where [view] is in its window once scrolled into view, as a phone shows it. */
    fun shownAt(view: View): Rect {
        // Asks the parent chain to scroll the whole view into sight immediately. idle(0) then lets
        // the resulting layout settle before the window position is read.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        idle(0)
        // getLocationInWindow fills the array with x, then y, and the rect keeps the view's own
        // size. For example, a 100×60 view at (40, 120) gives Rect(40, 120, 140, 180).
        val at = IntArray(2).also(view::getLocationInWindow)
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    /**
     * Sends only ACTION_DOWN at (0, 0) and never a matching UP, so it only triggers keys that
     * react on touch down.
     */
    fun press(view: View) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))

    /** Each key, pressed in turn, plays the sample of the same place in [samples]. */
    fun playsOnEachKey(activity: Activity, keys: List<Int>, samples: List<Int>) = keys.zip(samples).forEach { (key, sample) ->
        press(activity.findViewById(key))
        // zip stops at the shorter list, so extra keys or samples are skipped without failing.
        // wasResourcePlayed stays true once set, which is why callers clear the shadow pool's
        // record between rounds.
        assertTrue("key plays $sample", shadowOf(pool(activity)).wasResourcePlayed(sample))
    }

    /** Turns the phone (the activity is recreated), then picks the device's second song in the widget's song sheet. */
    fun <T : AppCompatActivity> turnAndPickASong(controller: ActivityController<T>, widgetContainer: Int): T {
        // Grants audio read permission and registers the song provider before recreating, so the
        // widget in the new activity can list songs. The media info gives that data source a 60
        // 000 ms duration so the shadow player can prepare it and still be playing after the idles
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        Robolectric.setupContentProvider(SongProvider::class.java, "media")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/songs/two.mp3"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        // recreate() leaves the controller holding the new activity instance, and the widget is
        // looked up in that new instance. References to the old instance would point at a
        // destroyed activity.
        val activity = controller.recreate().get()
        idle(100)
        val widget = activity.supportFragmentManager.findFragmentById(widgetContainer)!!
        widget.requireView().findViewById<View>(R.id.songBtn).performClick()
        idle(100)
        val sheet = activity.supportFragmentManager.findFragmentById(R.id.fragmentFileViewer)!!
        val list = sheet.requireView().findViewById<ListView>(R.id.listView)
        // Calls the list's click listener directly with position 1 and id 1. This picks the second
        // row without the ListView having to lay out or take a touch.
        list.onItemClickListener!!.onItemClick(list, null, 1, 1)
        idle(150)
        return activity
    }
}
