/*
 * Checks single recorder variants in a plain host, one behavior per test: a record click without
 * the microphone grant, pausing and resuming a recording, and preference flags that pick the
 * buttons. Other tests cover the song sheet, which merges songs posted on EventBus with the media
 * query and reports a failed query, and the sheet that names a recording. setUp calls
 * RecorderScreen.freshEventBus before building the host. Each test grants only the permissions and
 * writes only the preferences it needs, before it embeds the widget. Tests that post sticky events
 * or set AdsHolder.listener clear them at the end.
 */
package sound.recorder.widget.ui.fragment

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import ce.SongItem
import com.google.android.material.textfield.TextInputEditText
import galremex.music.instrument.R
import prefs.AppPreferences
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import ads.AdsHolder
import ads.AdsListener
import sound.recorder.widget.ui.bottomSheet.BottomSheet
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WidgetSheetTest {
    private lateinit var host: WidgetHostActivity

    @Before
    fun setUp() {
        RecorderScreen.freshEventBus()
        host = Robolectric.buildActivity(WidgetHostActivity::class.java).setup().get()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun <T : Fragment> embed(widget: T): T = widget.also { host.embed(it) }
    /**
     * Idles after the click so the work it posts has run.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    /**
     * Null when no sheet is in the SHEET frame, as after the close button.
     */
    private fun sheet() = host.supportFragmentManager.findFragmentById(WidgetHostActivity.SHEET) as FragmentSheetListSong?

    @Test
    fun recordAsksForTheMicrophoneFirst() {
        val widget = embed(VoiceRecordFragmentHorizontal())
        widget.requireView().click(R.id.rlRecord)
        // With no grant, the click must request RECORD_AUDIO first and leave no recorder created.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(host).lastRequestedPermission.requestedPermissions[0])
        assertNull(WidgetHostActivity.recorderOf(widget))
    }

    @Test
    fun recordPausesAndResumes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The three variants share one host in turn; each is removed at the end of its pass, so
        // the next is the only widget in the frame.
        for (widget in listOf(VoiceRecordFragmentHorizontal(), VoiceRecordFragmentVertical(), VoiceRecordFragmentHorizontalNew())) {
            embed(widget)
            val view = widget.requireView()
            val text = view.findViewById<TextView>(R.id.recordText)
            view.click(R.id.rlRecord)
            // Trace: 2000 ms of recording, a pause that shows "Continue", then 3000 ms paused. The
            // timer must read "00:02", not "00:05", so paused time is not counted; substring keeps
            // only the minutes and seconds.
            idle(2000)
            view.click(R.id.rlRecord)
            assertEquals("Continue", text.text.toString())
            idle(3000)
            assertEquals("00:02", view.findViewById<TextView>(R.id.timerView).text.substring(0, 5))
            view.click(R.id.rlRecord)
            // Resuming hides the record text, and the recorder must be recording again.
            assertEquals(View.GONE, text.visibility)
            assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(WidgetHostActivity.recorderOf(widget)).state)
            host.supportFragmentManager.beginTransaction().remove(widget).commitNow()
        }
    }

    @Test
    fun preferenceFlagsChooseTheButtons() {
        // Written before the widget is embedded. With coverMode on and noteVisible off, the new
        // horizontal variant must show the cover button and hide the song and note buttons.
        AppPreferences(host).getPreferences().edit().putBoolean("coverMode", true).putBoolean("noteVisible", false).commit()
        val view = embed(VoiceRecordFragmentHorizontalNew()).requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.coverBtn).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.songBtn).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.noteBtn).visibility)
    }

    @Test
    fun sheetListsPostedSongsAndClosesWithAdsBackOn() {
        // Null until the widget calls onViewAds, then holds the last value passed.
        var adsShown: Boolean? = null
        AdsHolder.listener = object : AdsListener {
            override fun onViewAds(show: Boolean) { adsShown = show }
        }
        // With addSong on, the test expects the sheet to list songs posted on the bus ahead of
        // SongProvider's rows.
        AppPreferences(host).getPreferences().edit().putBoolean("addSong", true).commit()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        Robolectric.setupContentProvider(SongProvider::class.java, "media")
        embed(VoiceRecordFragmentVertical()).requireView().click(R.id.songBtn)
        // Opening the sheet must hide the ads.
        assertEquals(false, adsShown)
        // postSticky means the sheet still gets the list if it subscribes after this post.
        EventBus.getDefault().postSticky(arrayListOf(SongItem("Posted", "/songs/posted.mp3")))
        val list = sheet()!!.requireView().findViewById<ListView>(R.id.listView)
        // Polls up to 100 times at 20 ms, idling each time so main-thread posts run, until the
        // adapter is set.
        repeat(100) { if (list.adapter == null) { Thread.sleep(20); idle() } }
        assertEquals(listOf("Posted", "Song One", "Song Two"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
        sheet()!!.requireView().click(R.id.closeButton)
        assertNull(sheet())
        // Closing must remove the sheet and turn the ads back on.
        assertEquals(true, adsShown)
        // Sticky events and the static ads listener outlive the test, so both are cleared here.
        EventBus.getDefault().removeAllStickyEvents()
        AdsHolder.listener = null
    }

    @Test
    fun sheetTellsOfAnUnansweredMediaQueryForPostedSongs() {
        AppPreferences(host).getPreferences().edit().putBoolean("addSong", true).commit()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // With FragmentListSongTest.Broken registered for media, the test expects a "Something
        // Went Wrong." toast once the posted songs arrive.
        Robolectric.setupContentProvider(FragmentListSongTest.Broken::class.java, "media")
        embed(VoiceRecordFragmentVertical()).requireView().click(R.id.songBtn)
        EventBus.getDefault().postSticky(arrayListOf(SongItem("Posted", "/songs/posted.mp3")))
        // Polls the same way until any toast appears.
        repeat(100) { if (ShadowToast.getTextOfLatestToast() == null) { Thread.sleep(20); idle() } }
        assertEquals("Something Went Wrong.", ShadowToast.getTextOfLatestToast())
        EventBus.getDefault().removeAllStickyEvents()
    }

    @Test
    fun nameSheetPrefillsAndCancelKeepsRecording() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val widget = embed(VoiceRecordFragmentHorizontal())
        widget.requireView().click(R.id.rlRecord)
        widget.requireView().click(R.id.doneBtn)
        // Confirms the done dialog so that the name sheet opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val sheet = host.supportFragmentManager.findFragmentByTag("bottomSheet") as BottomSheet
        val input = sheet.requireView().findViewById<TextInputEditText>(R.id.filenameInput)
        // The input is prefilled with the recording's file name without ".mp3".
        assertEquals(widget.fileName.removeSuffix(".mp3"), input.text.toString())
        sheet.requireView().findViewById<Button>(R.id.cancelBtn).performClick()
        idle()
        // Cancel must only close the sheet; the recording keeps running.
        assertFalse(sheet.isAdded)
        assertTrue(widget.isRecording)
    }
}
