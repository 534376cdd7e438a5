/*
 * Opens the kids screen from home's playMidi button and checks its note buttons, instrument
 * switching, the stop icon for recordings, colour and volume settings, and cleanup. Sound checks
 * read the sound pool held by the activity's SoundPoolViewModel, whose volume the screen's
 * playback uses. Buttons are reached through the fragment's binding, and touches are sent to them
 * as raw down and up events. The activity field is assigned in open, or inline by the colour test,
 * before any other use.
 */
package galremex.music.instrument.ui.fragment

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.sound.SoundPlayer
import app.sound.SoundPoolViewModel
import galremex.music.instrument.R
import galremex.music.instrument.StartFlow
import galremex.music.instrument.ui.activity.GameActivity
import helpers.ViewHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import prefs.AppPreferences

@RunWith(RobolectricTestRunner::class)
class PianikaKidsFragmentTest {
    private lateinit var activity: GameActivity

    /** Home's Kids button, as the user reaches the screen. */
    private fun open(): PianikaKidsFragment {
        activity = StartFlow.home().get()
        activity.findViewById<TextView>(R.id.playMidi).performClick()
        StartFlow.idle()
        // Idling completes the screen change; the cast fails if another screen is current.
        return StartFlow.currentScreen(activity) as PianikaKidsFragment
    }

    /**
     * ViewModelProvider returns the same activity-scoped view model on every call, so the volume
     * set through it is the one playback reads.
     */
    private fun sounds() = ViewModelProvider(activity)[SoundPoolViewModel::class.java]

    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        // Every touch is at (5, 5), inside the button's own bounds.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5f, 5f, 0))
    }

    @Test
    fun touchingANoteButtonPlaysThatNoteOfTheInstrumentAtTheScreenVolume() {
        val kids = open()
        // The volume is set directly on the view model rather than through a listener, and the
        // playback below must still use 0.5.
        sounds().volume = 0.5f
        touch(kids.binding.c, MotionEvent.ACTION_DOWN)
        touch(kids.binding.c, MotionEvent.ACTION_UP)
        val played = shadowOf(sounds().soundPool).getResourcePlaybacks(R.raw.pianika_audio3)
        assertEquals(1, played.size)
        assertEquals(0.5f, played[0].leftVolume)
        // Only pianika_audio3 may be played by this touch; pianika_audio4 stays unplayed.
        assertTrue(shadowOf(sounds().soundPool).getResourcePlaybacks(R.raw.pianika_audio4).isEmpty())
    }

    @Test
    fun anInstrumentLabelSwitchesTheSoundsAndTheKeyLabels() {
        val kids = open()
        kids.binding.l.performClick()
        // After the click on binding.l, the screen's instrument is expected to be "gendang" and
        // binding.e relabelled "TENG".
        assertEquals("gendang", kids.instrument)
        assertEquals("TENG", kids.binding.e.text.toString())
        touch(kids.binding.e, MotionEvent.ACTION_DOWN)
        // Touching the relabelled button must then play gendang_audio5.
        assertTrue(shadowOf(sounds().soundPool).wasResourcePlayed(R.raw.gendang_audio5))
        kids.binding.j.performClick()
        assertEquals("TOM1", kids.binding.a.text.toString())
        touch(kids.binding.b, MotionEvent.ACTION_DOWN)
        // After the click on binding.j, a touch on binding.b must play drum_audio2.
        assertTrue(shadowOf(sounds().soundPool).wasResourcePlayed(R.raw.drum_audio2))
        kids.binding.k.performClick()
        assertEquals("flute", kids.instrument)
        // After the click on binding.k, the instrument is expected to be "flute" and binding.a
        // labelled "DO".
        assertEquals("DO", kids.binding.a.text.toString())
    }

    @Test
    fun theStopIconShowsWhileARecordingPlaysAndStopsIt() {
        val kids = open()
        val song = Uri.parse("file:///songs/song.mp3")
        // Registers the file with a 5000 ms duration and no preparation delay, so startPlayback
        // can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, song), ShadowMediaPlayer.MediaInfo(5000, 0))
        assertEquals(View.GONE, kids.binding.o.visibility)
        kids.settingsViewModel.startPlayback(activity, song.toString())
        StartFlow.idle()
        assertEquals(View.VISIBLE, kids.binding.o.visibility)
        kids.binding.o.performClick()
        StartFlow.idle()
        // The stop click must clear the settingsViewModel player and hide the icon.
        assertNull(kids.settingsViewModel.player)
        assertEquals(View.GONE, kids.binding.o.visibility)
    }

    @Test
    fun colourAndVolumePreferencesApplyToTheScreen() {
        activity = StartFlow.home().get()
        // The screen is opened inline instead of through open() so the colour is stored between
        // creating home and clicking the button.
        activity.getSharedPreferences("color_pick", 0).edit().putInt("color", Color.YELLOW).commit()
        activity.findViewById<TextView>(R.id.playMidi).performClick()
        StartFlow.idle()
        val kids = StartFlow.currentScreen(activity) as PianikaKidsFragment
        val root = kids.binding.p
        // The stored colour is applied as a SRC_IN tint on the root's background.
        assertEquals(PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN), root.background.colorFilter)

        AppPreferences(activity).getSettings().edit().putInt("backgroundColor", Color.CYAN).commit()
        // The background colour is asserted without idling, right after the commit.
        assertEquals(Color.CYAN, (root.background as ColorDrawable).color)

        // A volume sent through the globally registered listener must reach the view model, the
        // player, and the next sound played.
        ViewHelper.activeListener!!.onVolumeChanged(0.25f)
        assertEquals(0.25f, sounds().volume)
        assertEquals(0.25f, SoundPlayer.getInstance().rightVolume)
        touch(kids.binding.a, MotionEvent.ACTION_DOWN)
        assertEquals(0.25f, shadowOf(sounds().soundPool).getResourcePlaybacks(R.raw.pianika_audio1)[0].rightVolume)
    }

    @Test
    fun backReturnsHomeAndTheScreenStopsListeningToTheSettings() {
        val kids = open()
        activity.onBackPressedDispatcher.onBackPressed()
        StartFlow.idle()
        assertTrue(StartFlow.currentScreen(activity) is HomeFragment)
        // A setting is written after leaving, and the fragment must still be absent from the
        // private listener map.
        AppPreferences(activity).getSettings().edit().putInt("backgroundColor", Color.CYAN).commit()
        assertFalse(ReflectionHelpers.getField<Map<*, *>>(AppPreferences(activity).getSettings(), "mListeners").containsKey(kids))
    }
}
