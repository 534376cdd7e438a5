/*
 * Robolectric tests for MediumPianikaActivity. Each test starts a fresh activity after releasing
 * the AudioPlayer singleton, then checks the recorder widget, the touch keyboard, the side
 * buttons' placement on a landscape phone, the note and colour sheets, and the stop icon that
 * follows the widget's playing song. It also checks Back handling and that static holder slots are
 * cleared on destroy. AudioPlayer, PlayerManager and the holders are process-wide objects, so the
 * tests rely on start() resetting the pool and on destroy nulling the holders.
 */
package galremex.music.instrument.ui

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import audio.AudioPlayer
import data.Note
import galremex.music.instrument.R
import galremex.music.instrument.ui.InstrumentKit.backClosesTheSongSheetFirst
import galremex.music.instrument.ui.InstrumentKit.idle
import galremex.music.instrument.ui.InstrumentKit.shownAt
import galremex.music.instrument.ui.InstrumentKit.turnAndPickASong
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import galremex.music.instrument.ui.fragment.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalNew
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import player.PlayerManager
import prefs.AppPreferences
import ie.SettingClickListener
import org.robolectric.shadows.ShadowAlertDialog
import sound.recorder.widget.holder.RecorderHolder
import registry.ListenerRegistry
import sound.recorder.widget.holder.PlayerHolder
import sound.recorder.widget.holder.SongListHolder
import sound.recorder.widget.holder.StopListenerHolder

@RunWith(RobolectricTestRunner::class)
class MediumPianikaActivityTest {
    /**
     * Releases the shared AudioPlayer first, so the activity loads its samples into a new pool
     * instead of reusing one left by an earlier test.
     */
    private fun start(): MediumPianikaActivity {
        AudioPlayer.getInstance().release()
        return Robolectric.buildActivity(MediumPianikaActivity::class.java).setup().get()
    }

    @Test
    fun startsAndTheKeyboardPlaysTheSampleOfTheKeyTouched() {
        val activity = start()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.recorderWidget) is VoiceRecordFragmentHorizontalNew)
        // Samples load off the main thread, so this polls a slot of the shared soundIds array for
        // up to 100 × 20 ms = 2 s. Once the slot turns nonzero, the remaining iterations no longer
        // sleep.
        repeat(100) { if (AudioPlayer.soundIds[31] == 0) SystemClock.sleep(20) }
        val keyboard = activity.findViewById<View>(R.id.keyboard)
        // A DOWN at (5, 5) falls in the keyboard's top-left corner, and the assertion expects that
        // spot to play R.raw.fa_0_3db.
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertTrue(shadowOf(AudioPlayer.getInstance().soundPool).wasResourcePlayed(R.raw.fa_0_3db))
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onAPhoneEachSideButtonScrollsIntoViewAboveTheKeyboard() {
        val activity = start()
        // Runs 1 s of delayed startup work so the layout is final before positions are measured.
        idle(1000)
        val keyboardTop = shownAt(activity.findViewById(R.id.rl_keyboard)).top
        for (id in listOf(R.id.ivScroll, R.id.iv_note_list, R.id.iv_node, R.id.iv_colorPicker))
            // Each side button, once scrolled into view, must end at or above the keyboard's top
            // edge on a 640×360 dp landscape screen.
            assertTrue("side button $id", shownAt(activity.findViewById(id)).bottom <= keyboardTop)
    }

    @Test
    fun theOneRecorderWidgetIsTheOneItsCodePutsThere() {
        val activity = start()
        val widget = activity.supportFragmentManager.findFragmentById(R.id.recorderWidget)
        // The manager's fragment list must hold exactly the widget, so no second recorder fragment
        // is added anywhere. RecorderHolder must point at that same instance.
        assertEquals(listOf(widget), activity.supportFragmentManager.fragments)
        assertSame(widget, RecorderHolder.listener)
    }

    @Test
    fun theNoteListFillsTheNoteFieldAndTheColourPickersColourRecoloursTheActivity() {
        // The note is stored before start, so the notes sheet that iv_note_list opens finds it in
        // the database.
        HostActivity.storeNote("c d e")
        val activity = start()
        activity.findViewById<View>(R.id.iv_note_list).performClick()
        idle(100)
        HostActivity.useFirstNote(activity)
        assertEquals("c d e", activity.findViewById<EditText>(R.id.et_note).text.toString())
        activity.findViewById<View>(R.id.iv_colorPicker).performClick()
        idle(100)
        // The colour picker opens a sheet tagged settings. Its background row shows a dialog, and
        // choosing item index 2 must paint the root with SettingClickListener.COLOURS[2].
        activity.supportFragmentManager.findFragmentByTag("settings")!!.requireView().findViewById<View>(R.id.layoutBackground).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        idle(100)
        assertEquals(SettingClickListener.COLOURS[2], (activity.findViewById<View>(R.id.layoutRoot).background as ColorDrawable).color)
    }

    @Test
    fun theScrollButtonMovesThePageAndANoteAndTheBackgroundColourShow() {
        val activity = start()
        // The note body is JSON and only its note field is shown, so the text becomes do re mi.
        activity.onNoteSelected(Note("1", "{\"note\":\"do re mi\"}", "now", "song"))
        val noteField = activity.findViewById<EditText>(R.id.et_note)
        assertEquals("do re mi", noteField.text.toString())
        // 200 lines make the note field taller than the scroll view, which leaves the scroll
        // button room to move the page.
        noteField.setText("do\n".repeat(200))
        idle(100)
        activity.findViewById<View>(R.id.ivScroll).performClick()
        assertTrue(activity.findViewById<ScrollView>(R.id.scrollView).scrollY > 0)
        // commit writes synchronously, and the assertion follows with no idle. The activity must
        // therefore recolour as soon as the preference changes.
        AppPreferences(activity).getPreferences().edit().putInt("backgroundColor", 0xFF336699.toInt()).commit()
        assertEquals(0xFF336699.toInt(), (activity.findViewById<View>(R.id.layoutRoot).background as ColorDrawable).color)
    }

    @Test
    fun theSpinningStopIconStopsThePlayingSong() {
        val activity = start()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("song.mp3"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        // A shadow player can prepare only once media info exists for its data source. prepare,
        // then start, leaves it in the playing state.
        val song = MediaPlayer().apply { setDataSource("song.mp3"); prepare(); start() }
        // Handing the playing song to the activity shows ivStop. Clicking ivStop must stop the
        // song and hide the icon again.
        activity.onMediaPlayerChanged(song)
        val stop = activity.findViewById<View>(R.id.ivStop)
        assertEquals(View.VISIBLE, stop.visibility)
        stop.performClick()
        assertFalse(song.isPlaying)
        assertEquals(View.GONE, stop.visibility)
    }

    @Test
    fun afterATurnASongPickedInTheSheetShowsTheStopIcon() {
        AudioPlayer.getInstance().release()
        val controller = Robolectric.buildActivity(MediumPianikaActivity::class.java).setup()
        // The song is picked in the recreated instance's widget, so its stop icon must show in the
        // new activity.
        val activity = turnAndPickASong(controller, R.id.recorderWidget)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivStop).visibility)
    }

    @Test
    fun backReleasesThePlayerSetsTheResultAndFinishes() {
        val activity = start()
        // The player is captured before Back because Back releases it. The shadow state END
        // confirms the release.
        val player = PlayerManager.mediaPlayer
        // The first Back only closes the song sheet. The second press, below, releases the player,
        // sets the result and finishes.
        backClosesTheSongSheetFirst(activity)
        activity.onBackPressed()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun destroyingEmptiesTheHostSlots() {
        // Runs the full lifecycle down to destroy. Every holder slot the activity filled must be
        // null afterwards.
        Robolectric.buildActivity(MediumPianikaActivity::class.java).setup().pause().stop().destroy()
        assertNull(ListenerRegistry.noteListener)
        assertNull(SongListHolder.callback)
        assertNull(StopListenerHolder.listener)
        assertNull(PlayerHolder.callback)
    }
}
