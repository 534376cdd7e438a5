/*
 * Opens each of the two pianika keyboard screens from its home button and runs every check once
 * per screen in a loop, so both fragment types are tested together. A Screen pairs a home button
 * id with the raw-resource prefix its keys play, and raw() turns a prefix plus key number into a
 * resource id. The binding helper lets one check reach the view binding of either fragment type.
 * The activity field is reassigned on each open, so within a loop each screen gets a new activity.
 * The checks cover key sounds, volume, the stop and scroll buttons, cloud notes with and without a
 * network, the history dialog, colours and leaving.
 */
package galremex.music.instrument.ui.fragment

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.recorder.SoundRecorderViewModel
import app.sound.SoundPlayer
import app.sound.SoundPoolViewModel
import data.Note
import databinding.FragmentPianikaBinding
import galremex.music.instrument.R
import galremex.music.instrument.StartFlow
import galremex.music.instrument.base.BaseFragment
import galremex.music.instrument.pianikaaudio1.keyboard.PianoKeyBoardAudio1
import galremex.music.instrument.ui.activity.GameActivity
import prefs.AppPreferences
import receivers.NoteReceiver
import state.AppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** Both pianika keyboard screens, each reached by its Home button, the way a user gets there. */
@RunWith(RobolectricTestRunner::class)
class PianikaFragmentAudioTest {

    /** A screen: its Home button and the sample set its keys play. */
    private class Screen(val button: Int, val samples: String)

    /**
     * The order of screens matters to the colour test, which uses each screen's index in the
     * colour.
     */
    private val screens = listOf(Screen(R.id.galremex, "pianika"), Screen(R.id.pianikaControl, "pianika_dua"))

    private lateinit var activity: GameActivity

    /**
     * The before hook receives the new activity before the button click, so preferences or network
     * state it sets are in place when the screen starts.
     */
    private fun open(screen: Screen, before: (Context) -> Unit = {}): BaseFragment {
        activity = StartFlow.home().get()
        before(activity)
        activity.findViewById<TextView>(screen.button).performClick()
        StartFlow.idle()
        return StartFlow.currentScreen(activity) as BaseFragment
    }

    private fun binding(fragment: BaseFragment): FragmentPianikaBinding =
        ((fragment as? PianikaFragmentAudio1)?.binding ?: (fragment as PianikaFragmentAudio2).binding)!!

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    /** The device's network: Wi-Fi, or none. */
    private fun online(context: Context, on: Boolean) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        // Online attaches Wi-Fi capabilities to the active network; offline attaches null
        // capabilities to that network.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, if (on) caps else null)
    }

    /**
     * Looks up the R.raw field by name; a missing sample name throws NoSuchFieldException rather
     * than returning 0.
     */
    private fun raw(name: String) = R.raw::class.java.getField(name).getInt(null)

    @Test
    fun aKeyPlaysItsNoteAtTheSetVolumeAndReleasingStopsIt() {
        for (screen in screens) {
            val fragment = open(screen)
            (fragment as listeners.VolumeChangeListener).onVolumeChanged(0.4f)
            val keyboard = fragment.requireView().findViewById<PianoKeyBoardAudio1>(R.id.keyboard)
            // The keyboard is divided into 19 white keys; a 760 px wide keyboard gives 40 px per
            // key, so the first touch is at x 20 and the black key is hit at the x 40 boundary.
            val whiteKey = keyboard.width / 19f
            val pool = shadowOf(SoundPlayer.getInstance().soundPool)
            // the first white key (key 1) low down, then the black key after it (key 2) high up
            touch(keyboard, MotionEvent.ACTION_DOWN, whiteKey / 2, keyboard.height * 0.9f)
            val played = pool.getResourcePlaybacks(raw("${screen.samples}_1"))
            // The screen's sample prefix is the assertion message, so a failure names which screen
            // broke.
            assertEquals(screen.samples, 1, played.size)
            assertEquals(0.4f, played[0].leftVolume, 0f)
            assertEquals(0.4f, played[0].rightVolume, 0f)
            touch(keyboard, MotionEvent.ACTION_UP, whiteKey / 2, keyboard.height * 0.9f)
            // Releasing the key must leave no stream tracked by the player.
            assertTrue(SoundPlayer.getInstance().streamIds.isEmpty())
            touch(keyboard, MotionEvent.ACTION_DOWN, whiteKey, keyboard.height * 0.3f)
            assertTrue(pool.wasResourcePlayed(raw("${screen.samples}_2")))
        }
    }

    @Test
    fun volumeChangeSetsThePlayerAndTheSharedVolume() {
        for (screen in screens) {
            val fragment = open(screen)
            (fragment as listeners.VolumeChangeListener).onVolumeChanged(0.25f)
            assertEquals(0.25f, SoundPlayer.getInstance().leftVolume, 0f)
            assertEquals(0.25f, SoundPlayer.getInstance().rightVolume, 0f)
            // A single volume change must reach both channels of the player and the activity's
            // shared SoundPoolViewModel.
            assertEquals(0.25f, ViewModelProvider(activity)[SoundPoolViewModel::class.java].volume, 0f)
        }
    }

    @Test
    fun theSavedVolumeIsReadAtStart() {
        for (screen in screens) {
            // The saved volume is written before the button click, so the screen reads it as it
            // starts.
            val fragment = open(screen) { AppPreferences(it).getSettings().edit().putFloat("volumeAudio", 0.3f).commit() }
            // Reads the volume field of whichever fragment type was opened.
            val volume = { (fragment as? PianikaFragmentAudio1)?.volume ?: (fragment as PianikaFragmentAudio2).volume }
            // Waits up to about two seconds (100 × 20 ms) for the saved value to appear.
            repeat(100) { if (volume() != 0.3f) Thread.sleep(20) }
            assertEquals(0.3f, volume(), 0f)
        }
    }

    @Test
    fun theStopButtonShowsWhilePlayingAndStopsThePlayer() {
        for (screen in screens) {
            val b = binding(open(screen))
            val vm = ViewModelProvider(activity)[SoundRecorderViewModel::class.java]
            // The stop image starts hidden while nothing is playing.
            assertEquals(View.GONE, b.menuImage.visibility)
            vm.player = MediaPlayer()
            // With a player set and the playback state posted as (true, false), the stop image
            // becomes visible.
            vm.postPlaybackState(true, false)
            assertEquals(View.VISIBLE, b.menuImage.visibility)
            b.menuImage.performClick()
            StartFlow.idle()
            // The click must also clear the view model's player.
            assertEquals(null, vm.player)
            assertEquals(View.GONE, b.menuImage.visibility)
        }
    }

    @Test
    fun theScrollButtonScrollsAPageOnClickAndFollowsADrag() {
        for (screen in screens) {
            val b = binding(open(screen))
            b.pressImage.performClick()
            // A click scrolls by one root height, for example 0 to 1000.
            assertEquals(b.root.height, b.root.scrollY)
            touch(b.pressImage, MotionEvent.ACTION_DOWN, 5f, 100f)
            touch(b.pressImage, MotionEvent.ACTION_MOVE, 5f, 60f)
            // Moving from y 100 to 60 is a 40 px drag upward, which adds 40 to the scroll.
            assertEquals(b.root.height + 40, b.root.scrollY)
        }
    }

    @Test
    fun cloudNotesOpenWithANetworkElseTheErrorShows() {
        for (screen in screens) {
            // The network is set to online before the screen opens, so the cloud button is
            // visible.
            val b = binding(open(screen) { online(it, true) })
            assertEquals(View.VISIBLE, b.extraButton.visibility)
            b.extraButton.performClick()
            StartFlow.idle()
            // The fragment opened by the cloud button is found by its tag, "xxx".
            assertNotNull(activity.supportFragmentManager.findFragmentByTag("xxx"))

            online(activity, false)
            b.extraButton.performClick()
            // Once offline, the same button shows the cloud_error toast.
            assertEquals(activity.getString(R.string.cloud_error), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun historyAsksFirstThenClearsTheNotes() {
        for (screen in screens) {
            val b = binding(open(screen))
            b.editText.setText("do re mi")
            b.actionButton.performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals(activity.getString(R.string.historia), shadowOf(dialog).title)
            // The dialog asks first; the text is untouched until the user confirms.
            assertEquals("do re mi", b.editText.text.toString())
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            StartFlow.idle()
            // Only the positive button clears the notes.
            assertEquals("", b.editText.text.toString())
        }
    }

    @Test
    fun aNotePickedInCloudNotesShowsOnTheScreen() {
        for (screen in screens) {
            val b = binding(open(screen))
            (AppState.noteListener as NoteReceiver).onNote(Note("1", "sol la si", "now", "Song"))
            // Idling lets the note, received through the listener registered in AppState, reach
            // the editor.
            StartFlow.idle()
            assertEquals("sol la si", b.editText.text.toString())
        }
    }

    @Test
    fun theColourSettingsRecolourTheScreen() {
        for (screen in screens) {
            val b = binding(open(screen) { it.getSharedPreferences("color_pick", 0).edit().putInt("color", Color.RED).commit() })
            // The colour_pick value stored before opening must leave a colour filter on the
            // container.
            assertNotNull(b.container.background.colorFilter)

            // a colour that differs per screen, so the setting changes each time
            val colour = Color.rgb(0, 200, screens.indexOf(screen))
            AppPreferences(activity).getSettings().edit().putInt("backgroundColor", colour).commit()
            StartFlow.idle()
            assertEquals(colour, (b.rootLayout.background as ColorDrawable).color)
            assertEquals(View.GONE, b.backgroundImage.visibility)
            // The background colour is also applied to the window's navigation bar.
            assertEquals(colour, activity.window.navigationBarColor)
        }
    }

    @Test
    fun backReturnsHomeAndTheScreenStopsListeningToTheSettings() {
        for (screen in screens) {
            val fragment = open(screen)
            activity.onBackPressedDispatcher.onBackPressed()
            StartFlow.idle()
            assertTrue(StartFlow.currentScreen(activity) is HomeFragment)
            // The fragment must no longer be a key in the settings' private listener map, which is
            // read through reflection.
            assertFalse(ReflectionHelpers.getField<Map<*, *>>(AppPreferences(activity).getSettings(), "mListeners").containsKey(fragment))
        }
    }
}
