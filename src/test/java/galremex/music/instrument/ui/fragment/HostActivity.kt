/*
 * Helpers that show screens without a nav destination inside a bare AppCompatActivity and drive
 * them. They add and remove fragments synchronously, create a playing shadow MediaPlayer, write a
 * note into the notes database and use it through the notes sheet, and send touches. Every helper
 * that changes state ends with idle, so posted work has run before the caller asserts.
 */
package galremex.music.instrument.ui.fragment

import android.media.MediaPlayer
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.notes.NotesFragment
import app.notes.press
import data.NotesDatabaseHelper
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** These screens have no nav destination: a plain activity of the test's own shows them, as a host would. */
object HostActivity {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * commitNow adds the fragment synchronously under android.R.id.content. The fragment is
     * returned, so callers reach the host through requireActivity().
     */
    fun <F : Fragment> show(fragment: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    fun leave(fragment: Fragment) {
        // A synchronous removal runs the fragment's teardown before idle, so tests can check right
        // after that holder slots were cleared.
        fragment.parentFragmentManager.beginTransaction().remove(fragment).commitNow()
        idle()
    }

    /** A song playing, as the recorder widget hands it to its host. */
    fun playingSong(): MediaPlayer {
        // The shadow player cannot prepare without media info for song.mp3. The 60 000 ms duration
        // keeps it playing throughout a test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("song.mp3"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        return MediaPlayer().apply { setDataSource("song.mp3"); prepare(); start() }
    }

    /** A note stored in the notes sheet's database, the way the sheet stores it. */
    fun storeNote(body: String) {
        // Writes one row whose note column is a JSON object holding a title and the body, with
        // values bound by execSQL.
        NotesDatabaseHelper(RuntimeEnvironment.getApplication(), "notes_db", null, 3).writableDatabase.execSQL(
            "INSERT INTO notes(note, timestamp) VALUES(?, ?)",
            arrayOf(JSONObject().put("title", "t").put("note", body).toString(), "2024-01-01 10:00:00")
        )
    }

    /** The notes sheet the screen opened: its first note is used. */
    fun useFirstNote(activity: FragmentActivity) {
        val sheet = activity.supportFragmentManager.findFragmentByTag("notes") as NotesFragment
        // A long press on row 0 opens a dialog, and clicking its first item uses that note.
        press(sheet, 0, long = true)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()
    }

    fun touch(view: View, action: Int, x: Float, y: Float = 10f) {
        // The event's down time, event time and meta state are all 0, and y defaults to 10.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }
}
