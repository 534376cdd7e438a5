/*
 * Robolectric tests for four note sheets. Two of them read notes stored through
 * NotesDatabaseHelper, and two read the Firestore collection "not". The sheets are shown with
 * showSheet, and their rows are read or pressed with rows, rowText and press; idle() runs pending
 * main-looper work after each action. Local tests seed the database before the sheet is shown,
 * because the sheet lists what is stored when it opens, and cloud tests add a document through
 * putCloudNote first. A chosen note comes back to the caller as a fragment result under "key", so
 * each test registers a listener on the parent fragment manager before it acts.
 */
package sound.recorder.widget.ui

import android.app.AlertDialog
import android.os.Bundle
import android.widget.EditText
import app.notes.idle
import app.notes.press
import app.notes.rowText
import app.notes.rows
import app.notes.showSheet
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import data.Note
import data.NotesDatabaseHelper
import galremex.music.instrument.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import sound.recorder.widget.ui.bottomSheet.BottomSheetNote
import sound.recorder.widget.ui.bottomSheet.BottomSheetNoteFirebase
import sound.recorder.widget.ui.fragment.NoteFragment
import sound.recorder.widget.ui.fragment.NoteFragmentFirebase

/** The other versions of the notes sheets, each shown on its own. */
@RunWith(RobolectricTestRunner::class)
class NoteSheetVersionsTest {

    /**
     * Each call builds a new helper on the application context. Inserts and reads made through it
     * are what the sheets are expected to list.
     */
    private fun db() = NotesDatabaseHelper(RuntimeEnvironment.getApplication())

    private fun putCloudNote(title: String, body: String) {
        // The default FirebaseApp has to exist before FirebaseFirestore.getInstance() can be
        // called. The add is not awaited: the tests read the row right after showing the sheet.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        FirebaseFirestore.getInstance().collection("not").add(mapOf("title" to title, "note" to body, "docTime" to "t"))
    }

    @Test
    fun noteFragmentListsStoredNotes() {
        // As the asserts read it, the second argument is the note body and the fourth is the
        // title.
        db().insertNote(Note("", "c d e", "2024-01-01", "Old"))
        val sheet = showSheet(NoteFragment())
        assertEquals(1, rows(sheet).adapter!!.itemCount)
        assertEquals("Old", rowText(sheet, 0, R.id.title))
        // The database is captured before dismissing, so the test can then check that dismissing
        // the sheet closed the database the sheet opened.
        val database = sheet.dbHelper.readableDatabase
        sheet.dismiss()
        idle()
        assertFalse(database.isOpen)
    }

    @Test
    fun bottomSheetNoteAddsAndUsesANote() {
        db().insertNote(Note("", "c d e", "2024-01-01", "Old"))
        val sheet = showSheet(BottomSheetNote())
        val results = ArrayList<Bundle>()
        sheet.parentFragmentManager.setFragmentResultListener("key", sheet.requireActivity()) { _, bundle -> results.add(bundle) }
        // The fab opens an AlertDialog editor. Filling in the title and note and pressing positive
        // stores the note, and the new note must come first both in the database order and in the
        // sheet's rows.
        sheet.requireView().findViewById<android.view.View>(R.id.fab).performClick()
        idle()
        val editor = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        editor.findViewById<EditText>(R.id.title).setText("Song")
        editor.findViewById<EditText>(R.id.note).setText("do re mi")
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("Song", "Old"), db().getAllNotes().map { it.title })
        assertEquals("Song", rowText(sheet, 0, R.id.title))
        // Long-pressing row 0 opens an item dialog. Item 0 must send the note body back under
        // "noteData" and dismiss the sheet, which is why dialog is null afterwards.
        press(sheet, 0, long = true)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()
        assertEquals("do re mi", results.single().getString("noteData"))
        assertNull(sheet.dialog)
    }

    @Test
    fun bottomSheetNoteDeletesAndEditsOnlyTheChosenOfNotesSharingATitle() {
        // Three notes share the title "Same", so the delete and edit must act only on the chosen
        // row. Row 0 is "three", the last one inserted, and item 2 deletes it, leaving ["two",
        // "one"]. Item 1 on the new row 0 then edits "two" into "zwei".
        for (body in listOf("one", "two", "three")) db().insertNote(Note("", body, "2024-01-01", "Same"))
        val sheet = showSheet(BottomSheetNote())
        press(sheet, 0, long = true)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        idle()
        assertEquals(listOf("two", "one"), db().getAllNotes().map { it.note })
        press(sheet, 0, long = true)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        idle()
        val editor = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        editor.findViewById<EditText>(R.id.note).setText("zwei")
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("zwei", "one"), db().getAllNotes().map { it.note })
    }

    @Test
    fun noteFragmentFirebaseListsTheCollection() {
        putCloudNote("Anthem", "do re mi")
        val sheet = showSheet(NoteFragmentFirebase())
        assertEquals("Anthem", rowText(sheet, 0, R.id.title))
    }

    @Test
    fun bottomSheetNoteFirebaseListsAndReturnsANote() {
        putCloudNote("Anthem", "do re mi")
        val sheet = showSheet(BottomSheetNoteFirebase())
        val results = ArrayList<Bundle>()
        sheet.parentFragmentManager.setFragmentResultListener("key", sheet.requireActivity()) { _, bundle -> results.add(bundle) }
        assertEquals("do re mi", rowText(sheet, 0, R.id.note))
        // On this sheet a long press alone returns the note, with its title under "noteTitle", and
        // no item dialog appears.
        press(sheet, 0, long = true)
        assertEquals("Anthem", results.single().getString("noteTitle"))
    }

    @Test
    fun bottomSheetNoteFirebaseShowsAFailedRead() {
        putCloudNote("Anthem", "do re mi")
        // With the network disabled the read fails, and the sheet is expected to show the
        // failure's message as a toast.
        FirebaseFirestore.getInstance().disableNetwork()
        showSheet(BottomSheetNoteFirebase())
        assertEquals("Failed to get documents from server: the client is offline", ShadowToast.getTextOfLatestToast())
    }
}
