/*
 * Robolectric tests for FragmentListRecord, the list of saved recordings read through
 * AppDatabase's audioRecordDao. listWith() inserts records off the main thread with
 * RecorderScreen.offMain, adds the fragment, and waits until the adapter holds every record, since
 * the list does not fill at once. shown() forces a measure and a layout so the RecyclerView
 * creates its rows, then returns their names in screen order. The @After step closes the shared
 * database instance and sets it to null, so each test opens its own.
 */
package sound.recorder.widget.ui.fragment

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.AudioRecord
import galremex.music.instrument.StartFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sound.recorder.widget.R
import sound.recorder.widget.db.AppDatabase
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class FragmentListRecordTest {
    @After
    fun closeDatabase() {
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    private fun listWith(vararg names: String): Pair<FragmentActivity, FragmentListRecord> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dao = AppDatabase.get(activity).audioRecordDao()
        RecorderScreen.offMain {
            // Each record's timestamp is 1000 ms times its position and its duration text is
            // "00:0i", so later names are newer: "second" has 2000 and "first" has 1000.
            names.forEachIndexed { i, name -> dao.insert(AudioRecord(1_000L * (i + 1), name, "/rec/$name.mp3", "00:0$i")) }
        }
        val fragment = FragmentListRecord()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        RecorderScreen.waitFor { fragment.audioRecorderAdapter.itemCount == names.size }
        return activity to fragment
    }

    private fun shown(fragment: FragmentListRecord): List<String> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // measure(0, 0) passes UNSPECIFIED specs. Laying the list out at 1000 by 2000 then gives
        // it room to create a child view for every row.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map {
            (list.getChildAt(it).findViewById<android.widget.TextView>(R.id.tvName)).text.toString()
        }
    }

    @Test
    fun listsTheSavedRecordingsNewestFirstWithDurationAndDate() {
        val (_, fragment) = listWith("first", "second")
        assertEquals(listOf("second", "first"), shown(fragment))
        // Child 1 is "first". Its row joins the duration "00:00" and the date of timestamp 1000
        // with two spaces.
        val row = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerview).getChildAt(1)
        assertEquals("00:00  " + SimpleDateFormat("dd/MM/yy").format(Date(1_000L)),
            row.findViewById<android.widget.TextView>(R.id.tvDate).text.toString())
    }

    @Test
    fun searchKeepsTheMatchingNamesAndClearEmptiesTheList() {
        val (_, fragment) = listWith("guitar take", "piano take", "guitar solo")
        // The search keeps only names containing the text, still newest first: "guitar solo"
        // (3000) comes before "guitar take" (1000). "drum" matches nothing, so the list is empty.
        fragment.requireView().findViewById<EditText>(R.id.searchInput).setText("guitar")
        RecorderScreen.waitFor { fragment.audioRecorderAdapter.itemCount == 2 }
        assertEquals(listOf("guitar solo", "guitar take"), shown(fragment))
        fragment.requireView().findViewById<EditText>(R.id.searchInput).setText("drum")
        RecorderScreen.waitFor { fragment.audioRecorderAdapter.itemCount == 0 }
        assertEquals(0, fragment.audioRecorderAdapter.itemCount)
        // Clearing the search brings back all three rows before the clear button runs, so clear is
        // tested on the full list. It must empty both the adapter and the stored records.
        fragment.requireView().findViewById<EditText>(R.id.searchInput).setText("")
        RecorderScreen.waitFor { fragment.audioRecorderAdapter.itemCount == 3 }
        fragment.requireView().findViewById<android.widget.Button>(R.id.btnClear).performClick()
        RecorderScreen.waitFor { fragment.audioRecorderAdapter.itemCount == 0 }
        assertEquals(0, fragment.audioRecorderAdapter.itemCount)
        assertEquals(0, RecorderScreen.offMain { fragment.db.audioRecordDao().getRecords() }.size)
    }

    @Test
    fun tapOpensThePlayerWithTheRecording() {
        val (activity, fragment) = listWith("take one")
        shown(fragment)
        // The row click must start PlayerActivityWidget with the "filepath" and "filename" extras
        // that screen reads.
        fragment.requireView().findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0).performClick()
        StartFlow.idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("sound.recorder.widget.ui.activity.PlayerActivityWidget", intent.component!!.className)
        assertEquals("/rec/take one.mp3", intent.getStringExtra("filepath"))
        assertEquals("take one", intent.getStringExtra("filename"))
    }
}
