/*
 * Drives the Basuri flute screen the way a user reaches it: each test opens it from the home
 * screen through StartFlow, then checks the screen's sounds, volume, scrolling, cloud notes,
 * history dialog, colours and cleanup. The test inspects results through Robolectric shadows of
 * the sound pool, toasts and dialogs, and through the settings preferences. The activity field is
 * shared by every test and is only assigned inside open, so each test must call open before
 * touching it. After a click that posts work, StartFlow.idle must run before the outcome is
 * asserted.
 */
package galremex.music.instrument.ui.fragment

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.notes.CloudNotesFragment
import app.sound.SoundPlayer
import app.sound.SoundPoolViewModel
import data.Note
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import prefs.AppPreferences
import receivers.NoteReceiver
import state.AppState

@RunWith(RobolectricTestRunner::class)
class PianikaBasuriFragmentTest {
    private lateinit var activity: GameActivity

    /** Home's Basuri button, as the user reaches the screen. */
    private fun open(before: (GameActivity) -> Unit = {}): PianikaBasuriFragment {
        // Assigning the field here is what makes later reads of activity valid; reading it before
        // open would throw an uninitialized lateinit error.
        activity = StartFlow.home().get()
        // The hook runs after the home activity exists but before the Basuri button is clicked, so
        // preferences it writes are already stored when the screen starts.
        before(activity)
        activity.findViewById<TextView>(R.id.pianikaServer).performClick()
        // Idling lets the fragment transaction finish; without it currentScreen may still return
        // the home screen, and the cast would fail.
        StartFlow.idle()
        return StartFlow.currentScreen(activity) as PianikaBasuriFragment
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are both now, and meta state is 0; x and y are in the
        // coordinates of the view that receives the event.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun holesPlayTheBasuriSamplesAtTheScreenVolume() {
        val basuri = open()
        // The volume arrives through the globally registered listener, as a volume control would
        // send it, and the test then checks it reached the activity's shared SoundPoolViewModel.
        ViewHelper.activeListener!!.onVolumeChanged(0.6f)
        assertEquals(0.6f, ViewModelProvider(activity)[SoundPoolViewModel::class.java].volume)
        val keyboard = basuri.binding!!.root.findViewById<View>(R.id.pianoBasuri)
        val player = SoundPlayer.getInstance()
        // touched on the screen, where the flute is drawn
        val at = IntArray(2).also(keyboard::getLocationInWindow)
        // Window coordinates plus a local offset aim the event at the decor view so it is routed
        // down to the keyboard. For example, with the keyboard at (0, 500) and 800 px wide, the
        // touch lands at (200, 510).
        touch(activity.window.decorView, MotionEvent.ACTION_DOWN, at[0] + keyboard.width * 0.25f, at[1] + 10f)
        val played = shadowOf(player.soundPool).getResourcePlaybacks(R.raw.basuri_3)
        // single() also asserts that the sample was played exactly once, at 0.6 on both channels.
        assertEquals(listOf(0.6f, 0.6f), listOf(played.single().leftVolume, played.single().rightVolume))
        assertTrue(player.streamIds.containsKey("basuri_3"))
        // The release is sent straight to the keyboard, so its coordinates are local, not window
        // coordinates.
        touch(keyboard, MotionEvent.ACTION_UP, keyboard.width * 0.25f, 10f)
        assertFalse(player.streamIds.containsKey("basuri_3"))
    }

    @Test
    fun theVolumeButtonShowsWhileARecordingPlaysAndStopsIt() {
        val basuri = open()
        val song = Uri.parse("file:///songs/song.mp3")
        // Registers the file with ShadowMediaPlayer, with a 5000 ms duration and no preparation
        // delay, so that the player can be prepared for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, song), ShadowMediaPlayer.MediaInfo(5000, 0))
        val button = basuri.binding!!.buttonVolume
        basuri.pianikaViewModel.startPlayback(activity, song.toString())
        StartFlow.idle()
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        StartFlow.idle()
        // After the click, the view model's player must be cleared, not only the button hidden.
        assertNull(basuri.pianikaViewModel.player)
        assertEquals(View.GONE, button.visibility)
    }

    @Test
    fun thePickerScrollsThePageOnClickAndDrag() {
        val basuri = open()
        val root = basuri.binding!!.root
        basuri.binding!!.buttonPicker.performClick()
        // A click scrolls by one full page; a root 1000 px tall ends at scrollY 1000.
        assertEquals(root.height, root.scrollY)
        touch(basuri.binding!!.buttonPicker, MotionEvent.ACTION_DOWN, 5f, 300f)
        touch(basuri.binding!!.buttonPicker, MotionEvent.ACTION_MOVE, 5f, 260f)
        // Dragging up from y 300 to 260 adds 40 px to the scroll, so that root would reach 1040.
        assertEquals(root.height + 40, root.scrollY)
    }

    @Test
    fun cloudNotesOpenOnlineAndThePickedNoteShows() {
        val basuri = open()
        val cloud = basuri.binding!!.buttonDeleteRev
        assertEquals(View.VISIBLE, cloud.visibility)
        cloud.performClick()
        StartFlow.idle()
        // The tag "xxx" is how the opened cloud notes fragment is found in the activity's fragment
        // manager.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("xxx") is CloudNotesFragment)
        (AppState.noteListener as NoteReceiver).onNote(Note("1", "do re mi", "2024-03-01", "Anthem"))
        // The note is delivered through the listener registered in AppState; idling lets the
        // screen show the note's text.
        StartFlow.idle()
        assertEquals("do re mi", basuri.binding!!.editText.text.toString())

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setDefaultNetworkActive(false)
        // With no active network, the same button must show the cloud_error toast instead of
        // opening the notes.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        cloud.performClick()
        assertEquals(activity.getString(R.string.cloud_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(qualifiers = "fr")
    fun cloudNotesAreHiddenOutsideIndonesianAndEnglish() {
        // Under the fr locale qualifier, the cloud button is expected to be gone.
        assertEquals(View.GONE, open().binding!!.buttonDeleteRev.visibility)
    }

    @Test
    fun theHistoryButtonAsksThenClearsTheNote() {
        val basuri = open()
        // Here onNote is called on the fragment directly, so the editor has text for the dialog to
        // clear.
        basuri.onNote(Note("1", "sol la si", "2024-03-01", "Lullaby"))
        StartFlow.idle()
        basuri.binding!!.buttonDelete.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(activity.getString(R.string.historia), shadowOf(dialog).title)
        // The text is only cleared after the positive button is pressed in the history dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        StartFlow.idle()
        assertEquals("", basuri.binding!!.editText.text.toString())
    }

    @Test
    fun savedVolumeAndColoursApplyToTheScreen() {
        val basuri = open {
            AppPreferences(it).getSettings().edit().putFloat("volumeAudio", 0.3f).commit()
            it.getSharedPreferences("color_pick", 0).edit().putInt("color", Color.GREEN).commit()
        }
        // Waits up to about two seconds (100 × 20 ms) for the stored volume to reach the fragment,
        // because it does not arrive by the time the screen opens.
        repeat(100) { if (basuri.volume != 0.3f) Thread.sleep(20) }
        assertEquals(0.3f, basuri.volume)
        val binding = basuri.binding!!
        // The colour_pick choice is applied to the modal frame as a SRC_IN tint.
        assertEquals(PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN), binding.frameModal.background.colorFilter)
        AppPreferences(activity).getSettings().edit().putInt("backgroundColor", Color.MAGENTA).commit()
        // The background colour is changed after the screen is open and is asserted without
        // idling, so the screen must react to the settings change directly.
        assertEquals(Color.MAGENTA, (binding.rootLayout.background as ColorDrawable).color)
        assertEquals(View.GONE, binding.imageBackground.visibility)
    }

    @Test
    fun backReturnsHomeWithoutAnErrorMessageAndTheScreenStopsListeningToTheSettings() {
        val basuri = open()
        // Clearing toasts first means any toast found afterwards came from going back.
        ShadowToast.reset()
        activity.onBackPressedDispatcher.onBackPressed()
        StartFlow.idle()
        assertTrue(StartFlow.currentScreen(activity) is HomeFragment)
        assertNull(ShadowToast.getLatestToast())
        // Reads the settings object's private listener map through reflection; the fragment must
        // no longer be a key in it once it has left.
        assertFalse(ReflectionHelpers.getField<Map<*, *>>(AppPreferences(activity).getSettings(), "mListeners").containsKey(basuri))
    }
}
