/*
 * Tests the cloud notes sheet against Firestore on the Robolectric application. Documents are
 * written to the "not" collection with the fields the sheet reads, and the sheet is then opened
 * with the shared showSheet helpers. The tests check the listed rows, the hand-off of a tapped
 * note through the static AppState.noteListener, the toast on a failed read, and dismissal.
 */
package app.notes

import android.view.View
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import data.Note
import galremex.music.instrument.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import receivers.NoteReceiver
import state.AppState

@RunWith(RobolectricTestRunner::class)
class CloudNotesFragmentTest {

    @Before
    fun freshStore() {
        // Firestore needs a default FirebaseApp before getInstance can be called, so one is set up
        // for each test.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
    }

    @After
    fun clearListener() {
        // The listener is static, so it is cleared to keep one test's receiver from catching
        // another test's notes.
        AppState.noteListener = null
    }

    private fun put(title: String, body: String) {
        // The documents carry title, note and docTime, the fields a row and the picked Note are
        // expected to hold.
        FirebaseFirestore.getInstance().collection("not")
            .add(mapOf("title" to title, "note" to body, "docTime" to "2024-03-01"))
    }

    @Test
    fun listsTheCollectionAndATapHandsOnTheNote() {
        put("Anthem", "do re mi")
        put("Lullaby", "sol la si")
        val picked = ArrayList<Note>()
        AppState.noteListener = object : NoteReceiver {
            override fun onNote(note: Note) {
                picked.add(note)
            }
        }
        val sheet = showSheet(CloudNotesFragment())
        assertEquals(2, rows(sheet).adapter!!.itemCount)
        assertEquals(View.GONE, sheet.binding.emptyView.visibility)
        assertEquals(View.GONE, sheet.binding.fab.visibility)
        // The row order is not fixed here, so the test reads row 1's title and checks the body
        // that belongs to it.
        val title = rowText(sheet, 1, R.id.title)
        press(sheet, 1, long = false)
        assertEquals(title, picked.single().title)
        assertEquals(if (title == "Anthem") "do re mi" else "sol la si", picked.single().note)
        // A null dialog means the sheet dismissed itself after handing the note on.
        assertNull(sheet.dialog)
    }

    @Test
    fun aFailedReadIsShownAndListsNothing() {
        put("Anthem", "do re mi")
        // With the network off, the read fails with Firestore's offline message, which the sheet
        // shows as a toast.
        FirebaseFirestore.getInstance().disableNetwork()
        val sheet = showSheet(CloudNotesFragment())
        assertEquals("Failed to get documents from server: the client is offline", ShadowToast.getTextOfLatestToast())
        // After the failed read no adapter was ever set, so the list stays without one.
        assertNull(rows(sheet).adapter)
    }

    @Test
    fun closeDismissesTheSheet() {
        val sheet = showSheet(CloudNotesFragment())
        sheet.binding.toolbarButton.performClick()
        idle()
        assertFalse(sheet.isAdded)
    }
}
