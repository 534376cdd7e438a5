/*
 * Tests the local notes sheet against its SQLite table, and also defines the top-level helpers
 * that both note-sheet tests share. showSheet hosts a sheet in a fresh FragmentActivity, rows and
 * rowText read the list, press replays a tap or a long press, and idle drains the main looper. The
 * tests write rows straight into notes_db as JSON bodies. They then use the sheet through its add
 * button, its editor dialog and its long-press menu, and read the table back in id order.
 * ListenerRegistry.noteListener is static and is cleared after every test.
 */
package app.notes

import android.app.AlertDialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import data.Note
import data.NotesDatabaseHelper
import galremex.music.instrument.R
import listener.NoteSelectionListener
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import registry.ListenerRegistry
import java.time.Duration

/** Shows a note sheet in a host activity and works it as a user would. */
fun <T : DialogFragment> showSheet(sheet: T): T {
    // setup takes the activity through create, start and resume, so its fragment manager can show
    // a dialog.
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    sheet.show(activity.supportFragmentManager, "notes")
    // show only schedules the transaction; idling commits it, so the sheet's view exists on
    // return.
    idle()
    return sheet
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * requireView throws if the sheet has no view yet, which fails the test instead of returning null.
 */
fun rows(sheet: DialogFragment): RecyclerView = sheet.requireView().findViewById(R.id.recyclerView)

fun rowText(sheet: DialogFragment, position: Int, id: Int): String =
    rows(sheet).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

/** A press on a row: a tap, or held past the long-press time. */
fun press(sheet: DialogFragment, position: Int, long: Boolean) {
    val list = rows(sheet)
    val row = list.findViewHolderForAdapterPosition(position)!!.itemView
    // The press lands at the row's centre in list coordinates; for example, a row with top 100 and
    // height 50 gives y 125.
    val x = row.left + row.width / 2f
    val y = row.top + row.height / 2f
    val time = SystemClock.uptimeMillis()
    list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    // Advancing the clock a full second before the UP passes the long-press timeout; without it,
    // the gesture is a tap.
    if (long) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    // The UP reuses the DOWN's downTime, so both events belong to one gesture.
    list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
    // Idling runs the click or long-click work that the gesture posted.
    idle()
}

@RunWith(RobolectricTestRunner::class)
class NotesFragmentTest {

    @After
    fun clearListener() {
        ListenerRegistry.noteListener = null
    }

    /**
     * Opens the same database name the sheet reads; each call makes a new helper on the test
     * application.
     */
    private fun db() = NotesDatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication(), "notes_db", null, 3)

    /**
     * Returns the note column in id order, so the last element is always the most recent insert.
     */
    private fun storedBodies(): List<String> = db().readableDatabase.rawQuery("SELECT note FROM notes ORDER BY id", null)
        .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    private fun store(title: String, body: String, timestamp: String) {
        // Each body is stored as JSON with title and note. The timestamp text alone sets the list
        // order checked in listsStoredNotesNewestFirst.
        db().writableDatabase.execSQL(
            "INSERT INTO notes(note, timestamp) VALUES(?, ?)",
            arrayOf(JSONObject().put("title", title).put("note", body).toString(), timestamp)
        )
    }

    /**
     * Fills the most recent dialog and presses save. The dialog is returned so callers can check
     * whether it closed.
     */
    private fun fillEditor(title: String, body: String): AlertDialog {
        val editor = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        editor.findViewById<EditText>(R.id.title).setText(title)
        editor.findViewById<EditText>(R.id.note).setText(body)
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        return editor
    }

    /**
     * A long press opens the options list. In these tests, item 0 uses the note, item 1 edits it
     * and item 2 deletes it.
     */
    private fun chooseOption(sheet: NotesFragment, position: Int, option: Int) {
        press(sheet, position, long = true)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option)
        idle()
    }

    @Test
    fun listsStoredNotesNewestFirst() {
        store("Old", "c d e", "2024-01-01 10:00:00")
        store("New", "g a b", "2024-02-01 10:00:00")
        val sheet = showSheet(NotesFragment())
        assertEquals(2, rows(sheet).adapter!!.itemCount)
        // Row 0 holds the February note and row 1 the January one, so the newest note comes first.
        assertEquals("New", rowText(sheet, 0, R.id.title))
        assertEquals("c d e", rowText(sheet, 1, R.id.note))
        assertEquals(View.GONE, sheet.binding.emptyView.visibility)
    }

    @Test
    fun addSavesTheNoteAsJsonAtTheTop() {
        store("Old", "c d e", "2024-01-01 10:00:00")
        val sheet = showSheet(NotesFragment())
        sheet.binding.fab.performClick()
        idle()
        val editor = fillEditor("Song", "do re mi")
        assertFalse(editor.isShowing)
        // A new note is inserted as a fresh row, so it is the last body in id order.
        val stored = JSONObject(storedBodies().last())
        assertEquals("Song", stored.getString("title"))
        assertEquals("do re mi", stored.getString("note"))
        assertEquals("Song", rowText(sheet, 0, R.id.title))
        assertEquals("Note Success Add", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyBodyOrTitleIsRefused() {
        val sheet = showSheet(NotesFragment())
        sheet.binding.fab.performClick()
        idle()
        val editor = fillEditor("Song", "")
        // An empty body brings one message and an empty title brings another; in both cases the
        // editor stays open and nothing is written.
        assertEquals(sheet.getString(R.string.error_not_found_data), ShadowToast.getTextOfLatestToast())
        editor.findViewById<EditText>(R.id.title).setText("")
        editor.findViewById<EditText>(R.id.note).setText("do re mi")
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(sheet.getString(R.string.user_not_found_data), ShadowToast.getTextOfLatestToast())
        assertTrue(editor.isShowing)
        assertTrue(storedBodies().isEmpty())
        assertEquals(View.VISIBLE, sheet.binding.emptyView.visibility)
    }

    @Test
    fun editRewritesTheRowById() {
        store("Old", "c d e", "2024-01-01 10:00:00")
        store("Other", "f g", "2024-01-02 10:00:00")
        val sheet = showSheet(NotesFragment())
        // Row 1 is "Old" because the list is newest first. Editing keeps its id, so stored[0]
        // changes while "Other" stays.
        chooseOption(sheet, 1, 1)
        val editor = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("c d e", editor.findViewById<EditText>(R.id.note).text.toString())
        fillEditor("Renamed", "e f g")
        val stored = storedBodies().map { JSONObject(it) }
        assertEquals("Renamed", stored[0].getString("title"))
        assertEquals("e f g", stored[0].getString("note"))
        assertEquals("Other", stored[1].getString("title"))
        assertEquals("Renamed", rowText(sheet, 1, R.id.title))
    }

    @Test
    fun deleteRemovesTheRowById() {
        store("Old", "c d e", "2024-01-01 10:00:00")
        val sheet = showSheet(NotesFragment())
        // Deleting the only row must empty both the table and the list, and bring back the empty
        // view.
        chooseOption(sheet, 0, 2)
        assertTrue(storedBodies().isEmpty())
        assertEquals(0, rows(sheet).adapter!!.itemCount)
        assertEquals(View.VISIBLE, sheet.binding.emptyView.visibility)
    }

    @Test
    fun useHandsTheNoteToTheListenerAndCloses() {
        store("Old", "c d e", "2024-01-01 10:00:00")
        val used = ArrayList<Note>()
        ListenerRegistry.noteListener = object : NoteSelectionListener {
            override fun onNoteSelected(note: Note) {
                used.add(note)
            }
        }
        val sheet = showSheet(NotesFragment())
        chooseOption(sheet, 0, 0)
        assertEquals(1, used.size)
        // The selected Note carries the stored JSON text in note, so the body is parsed out of it.
        assertEquals("c d e", JSONObject(used[0].note!!).getString("note"))
        assertNull(sheet.dialog)
    }

    @Test
    fun closeDismissesTheSheet() {
        val sheet = showSheet(NotesFragment())
        // The toolbar button dismisses the sheet, which then leaves the fragment manager.
        sheet.binding.toolbarButton.performClick()
        idle()
        assertFalse(sheet.isAdded)
    }
}
