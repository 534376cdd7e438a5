/*
 * Hosts the large keyboard screen directly in HostActivity, without going through home, and checks
 * its layout, its sample playback, and the callbacks it places in the shared holders. HostActivity
 * supplies show, touch, idle, a playing song, stored notes and leave. Before each test, the
 * AudioPlayer singleton is released so that earlier sounds do not carry over. The last test checks
 * the reverse of setup: leaving clears every holder slot, the note listener and the sound pool,
 * and removes the settings listener.
 */
package galremex.music.instrument.ui.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import audio.AudioPlayer
import data.Note
import galremex.music.instrument.R
import galremex.music.instrument.pianikamedium.keyboard.PianoKeyBoardZaif
import galremex.music.instrument.ui.fragment.HostActivity.idle
import galremex.music.instrument.ui.fragment.HostActivity.touch
import listener.NoteSelectionListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import registry.ListenerRegistry
import sound.recorder.widget.holder.PlayerHolder
import sound.recorder.widget.holder.SongListHolder
import sound.recorder.widget.holder.StopListenerHolder

@RunWith(RobolectricTestRunner::class)
class PianikaBesarFragmentTest {

    /**
     * The AudioPlayer singleton outlives a single test, so releasing it here starts each test with
     * a fresh sound pool.
     */
    @Before
    fun freshPool() = AudioPlayer.getInstance().release()

    private fun show() = HostActivity.show(PianikaBesarFragment())
    /**
     * The view type is inferred from the call site, so asking for the wrong type throws
     * ClassCastException where the result is used.
     */
    private fun <T : View> PianikaBesarFragment.find(id: Int): T = requireView().findViewById(id)

    @Test
    fun keyboardFillsTheDisplayWidthAndPlaysTheDefaultSamples() {
        val fragment = show()
        val keyboard = fragment.find<PianoKeyBoardZaif>(R.id.keyboard)
        val display = fragment.requireActivity().windowManager.defaultDisplay
        assertEquals(display.width, keyboard.layoutParams.width)
        // The height is half the display height minus 60; on an 800 px tall display, that gives
        // 340.
        assertEquals(display.height / 2 - 60, keyboard.layoutParams.height)
        // Polls up to about two seconds until slot 31 of soundIds is non-zero, before any key is
        // touched.
        repeat(100) { if (AudioPlayer.soundIds[31] == 0) Thread.sleep(20) }
        // x 1 is the keyboard's left edge, which must play fa_0_3db after a down and up.
        touch(keyboard, MotionEvent.ACTION_DOWN, 1f)
        touch(keyboard, MotionEvent.ACTION_UP, 1f)
        assertTrue(shadowOf(AudioPlayer.getInstance().soundPool).wasResourcePlayed(R.raw.fa_0_3db))
    }

    @Test
    fun seekBarAndArrowsMoveTheKeyboardAcrossTheKeys() {
        val fragment = show()
        val keyboard = fragment.find<PianoKeyBoardZaif>(R.id.keyboard)
        // The hidden width is the full key strip (KEYS × 40 dp scaled by density) minus the
        // visible width. A 2000 px strip in a 480 px view hides 1520 px.
        val hidden = PianoKeyBoardZaif.KEYS * 40 * keyboard.resources.displayMetrics.density - keyboard.width
        assertTrue(hidden > 0)
        fragment.find<ImageView>(R.id.iv_right_arrow).performClick()
        // The right arrow moves the seek bar straight to 100 and scrolls the keyboard fully to the
        // right.
        assertEquals(100, fragment.find<SeekBar>(R.id.seekBar).progress)
        assertEquals(hidden.toInt(), keyboard.scrollX)
        fragment.find<SeekBar>(R.id.seekBar).progress = 50
        // Setting progress in code also moves the keyboard; progress 50 maps to half the hidden
        // width, so 1520 becomes 760.
        assertEquals((hidden / 2).toInt(), keyboard.scrollX)
        fragment.find<ImageView>(R.id.iv_left_arrow).performClick()
        // The left arrow returns the keyboard to scroll 0.
        assertEquals(0, keyboard.scrollX)
        assertEquals(View.GONE, fragment.find<View>(R.id.iv_colorPicker).visibility)
    }

    @Test
    fun stopIconSpinsWhileTheWidgetSongPlaysAndStopsIt() {
        val fragment = show()
        val stop = fragment.find<ImageView>(R.id.ivStop)
        val song = HostActivity.playingSong()
        // The screen registers its callback in PlayerHolder while showing; the !! fails the test
        // if it did not.
        PlayerHolder.callback!!.onMediaPlayerChanged(song)
        assertEquals(View.VISIBLE, stop.visibility)
        stop.performClick()
        // The stop click must pause the song itself, and it also hides the icon.
        assertFalse(song.isPlaying)
        assertEquals(View.GONE, stop.visibility)
        PlayerHolder.callback!!.onMediaPlayerChanged(HostActivity.playingSong())
        // When a new song is playing, a playback-finished signal alone must hide the icon as well.
        StopListenerHolder.listener!!.onPlaybackFinished()
        assertEquals(View.GONE, stop.visibility)
    }

    @Test
    fun songTitlesNotesAndTheSongSheetReachTheScreen() {
        val fragment = show()
        val text = fragment.find<TextView>(R.id.tvRunningText)
        PlayerHolder.callback!!.setSongTitle("Song B")
        assertEquals("Song B", text.text.toString())
        (ListenerRegistry.noteListener as NoteSelectionListener).onNoteSelected(Note("1", "mi fa sol", null, null))
        // The running text holds whichever came last, so the selected note replaces the song
        // title.
        assertEquals("mi fa sol", text.text.toString())
        val sheet = Fragment()
        SongListHolder.callback!!.showFragment(sheet)
        // Idling commits the transaction that places the sheet in the fragmentFileViewer
        // container.
        idle()
        assertSame(sheet, fragment.requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentFileViewer))
    }

    @Test
    fun noteListOpensTheNotesSheetAndTheUsedNoteRuns() {
        // The note is stored before the screen opens, so the notes sheet has a first entry for
        // useFirstNote to use.
        HostActivity.storeNote("c d e")
        val fragment = show()
        fragment.find<View>(R.id.iv_note_list).performClick()
        idle()
        HostActivity.useFirstNote(fragment.requireActivity())
        assertEquals("c d e", fragment.find<TextView>(R.id.tvRunningText).text.toString())
    }

    @Test
    fun backgroundFollowsTheSetting() {
        val app = RuntimeEnvironment.getApplication()
        // This is the default preferences file name, package name plus "_preferences", that the
        // screen reads backgroundColor from.
        val settings = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
        settings.edit().putInt("backgroundColor", Color.RED).commit()
        val fragment = show()
        val root = fragment.find<View>(R.id.rootLayout)
        assertEquals(Color.RED, (root.background as ColorDrawable).color)
        settings.edit().putInt("backgroundColor", Color.BLUE).commit()
        // The change to blue only shows after idling, so the screen's reaction to the setting is
        // asserted after queued work runs.
        idle()
        assertEquals(Color.BLUE, (root.background as ColorDrawable).color)
    }

    @Test
    fun leavingClearsTheHostSlotsReleasesThePoolAndStopsListeningToTheSettings() {
        val fragment = show()
        HostActivity.leave(fragment)
        val app = RuntimeEnvironment.getApplication()
        val settings = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
        assertFalse(ReflectionHelpers.getField<Map<*, *>>(settings, "mListeners").containsKey(fragment))
        assertNull(SongListHolder.callback)
        assertNull(PlayerHolder.callback)
        assertNull(StopListenerHolder.listener)
        assertNull(ListenerRegistry.noteListener)
        // Leaving must release the pool, so the singleton's soundPool is null afterwards.
        assertNull(AudioPlayer.getInstance().soundPool)
    }
}
