/*
 * Runs every recorder widget fragment class through the same Robolectric tests, each embedded in a
 * fresh WidgetHostActivity and driven by clicks on its views, dialog confirmations and picks in
 * the song sheet. setUp must grant the microphone and media permissions, register SongProvider for
 * the media authority and give ShadowMediaPlayer a length for both song paths before the host is
 * built, because the recordings and song picks rely on all three. The host counts what the widget
 * reports through the holder slots. recorderOf lets tests read the shadow recorder's state, and
 * the two black flags choose the expected result where the variants differ.
 */
package sound.recorder.widget.ui.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.room.Room
import com.google.android.material.textfield.TextInputEditText
import galremex.music.instrument.R
import prefs.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import sound.recorder.widget.base.BaseFragmentWidget
import sound.recorder.widget.db.AppDatabase
import sound.recorder.widget.holder.PlayerHolder
import sound.recorder.widget.holder.RecorderHolder
import sound.recorder.widget.holder.StopListenerHolder
import sound.recorder.widget.listener.RecordingEventListener
import java.io.File
import java.io.IOException
import java.time.Duration

/** Each recorder widget variant, embedded in a host the way the instrument screens embed it. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class VoiceRecordWidgetTest(private val variant: Class<out BaseFragmentWidget>) {
    private lateinit var controller: ActivityController<WidgetHostActivity>
    private lateinit var host: WidgetHostActivity
    private lateinit var widget: BaseFragmentWidget
    /**
     * True only for the horizontal black variant. The tests expect it to save under its own file
     * name with no name sheet, to keep the recorded file at its path and to report no playback
     * finish to the host.
     */
    private val black = variant == VoiceRecordFragmentHorizontalBlack::class.java
    /**
     * True only for the vertical black variant. The tests expect it to keep its song playing when
     * settings is pressed and to hide the note button once it is clicked.
     */
    private val verticalBlack = variant == VoiceRecordFragmentVerticalBlack::class.java

    @Before
    fun setUp() {
        // Granted before the host is built so that a record click starts the recorder at once;
        // WidgetSheetTest covers the case without the grant.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO)
        // Media queries made under this authority, such as the song sheet's, get SongProvider's
        // two fixed rows.
        Robolectric.setupContentProvider(SongProvider::class.java, "media")
        for (path in listOf("/songs/one.mp3", "/songs/two.mp3"))
            // MediaInfo(1000, 0) gives each song a 1000 ms length and no preparation delay.
            // ShadowMediaPlayer throws for a data source it has no info for, so both paths the
            // provider lists must be added.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(1000, 0))
        // setup() runs the host from onCreate through resume, so it has registered itself in the
        // holder slots before the widget is embedded.
        controller = Robolectric.buildActivity(WidgetHostActivity::class.java).setup()
        host = controller.get()
        // A new widget for every test, built through its public no-argument constructor.
        widget = variant.newInstance()
        host.embed(widget)
    }

    @After
    fun closeDatabase() {
        // After closing it, clears the shared instance so each test starts with
        // AppDatabase.instance null.
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    /**
     * Under Robolectric's paused main looper, posted work and timers run only here. idleFor moves
     * the clock on by ms and runs everything due by then; with 0 it runs only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Idles after the click so the dialogs, fragment transactions and other work the click posts
     * have run before anything is checked.
     */
    private fun click(id: Int) = widget.requireView().findViewById<View>(id).performClick().also { idle() }
    /**
     * Presses the positive button of the most recently shown dialog, which every confirmation in
     * these tests goes through.
     */
    private fun confirm() {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun startRecording(): File {
        click(R.id.rlRecord)
        // The widget must have started its MediaRecorder and be showing the done button before a
        // test goes on to save or cancel.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(WidgetHostActivity.recorderOf(widget)).state)
        assertEquals(View.VISIBLE, widget.requireView().findViewById<View>(R.id.doneBtn).visibility)
        // The shadowed recorder writes nothing: stand in for its output file
        return File(widget.dirPath + widget.fileName).apply { writeText("audio") }
    }

    private fun songList(): ListView {
        // The song button must leave a FragmentSheetListSong in the SHEET frame, or the cast
        // fails; the idle afterwards lets its list fill.
        click(R.id.songBtn)
        val sheet = host.supportFragmentManager.findFragmentById(WidgetHostActivity.SHEET) as FragmentSheetListSong
        idle()
        return sheet.requireView().findViewById(R.id.listView)
    }

    private fun openSheetAndPick() {
        val list = songList()
        // Both provider rows are listed, so position 1 is Song Two at /songs/two.mp3, the
        // provider's second row.
        assertEquals(2, list.adapter.count)
        list.onItemClickListener!!.onItemClick(list, null, 1, 1)
        // The sheet's rotating icon keeps the looper busy while the song plays, so this runs it to its end
        idle(150)
    }

    @Test
    fun recordThenSaveAddsARow() {
        val recorded = startRecording()
        // 1200 ms of recording is past one second but short of two, so the saved row's duration
        // reads "00:01".
        idle(1200)
        click(R.id.doneBtn)
        confirm()
        // The other variants show a name sheet tagged "bottomSheet" after the confirmation, and
        // the row takes the name typed there.
        if (!black) {
            val sheet = host.supportFragmentManager.findFragmentByTag("bottomSheet")!!.requireView()
            sheet.findViewById<TextInputEditText>(R.id.filenameInput).setText("my take")
            sheet.findViewById<Button>(R.id.okBtn).performClick()
            idle()
        }
        val name = if (black) widget.fileName else "my take"
        // A second Room handle on the same "audioRecords" database, allowed on the main thread,
        // reads what the widget stored.
        val dao = Room.databaseBuilder(host, AppDatabase::class.java, "audioRecords").allowMainThreadQueries().build().audioRecordDao()
        // The row can land after the click returns, so this polls up to 100 times at 30 ms (about
        // three seconds) until a row appears.
        repeat(100) { if (dao.getRecords().isEmpty()) Thread.sleep(30) }
        // single() also fails if the save wrote more than one row.
        val row = dao.getRecords().single()
        assertEquals(name, row.filename)
        assertEquals("00:01", row.duration)
        // Only the black variant keeps the file at its recording path; for the others, only the
        // path stored in the row has to exist.
        assertEquals(black, recorded.exists())
        assertTrue(File(row.filePath).exists())
        assertEquals("Recording saved.", ShadowToast.getTextOfLatestToast())
        assertNull(WidgetHostActivity.recorderOf(widget))
    }

    @Test
    fun aNameTheFileCannotTakeStoresNoRow() {
        val recorded = startRecording()
        // "rock/pop" holds a path separator, so no file can take it as a name. The black variant
        // has no name sheet, so the name is passed straight to its saveRecording through
        // RecordingEventListener.
        if (black) (widget as RecordingEventListener).saveRecording(recorded.path, "rock/pop", true) else {
            click(R.id.doneBtn)
            confirm()
            val sheet = host.supportFragmentManager.findFragmentByTag("bottomSheet")!!.requireView()
            sheet.findViewById<TextInputEditText>(R.id.filenameInput).setText("rock/pop")
            sheet.findViewById<Button>(R.id.okBtn).performClick()
            idle()
        }
        assertEquals("Error : Recording not saved: the file cannot take that name", ShadowToast.getTextOfLatestToast())
        // The recorded file must survive a failed save, and no row may be stored.
        assertTrue(recorded.exists())
        assertEquals(0, RecorderScreen.offMain { AppDatabase.get(host).audioRecordDao().getRecords() }.size)
    }

    @Test
    fun cancelStopsAndDeletesTheFile() {
        val recorded = startRecording()
        // Taken before cancelling, so its state can still be checked if the widget lets go of it.
        val recorder = WidgetHostActivity.recorderOf(widget)
        click(R.id.deleteBtn)
        confirm()
        assertFalse(recorded.exists())
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).state)
        assertEquals("Recording canceled.", ShadowToast.getTextOfLatestToast())
        assertEquals("00:00.00", widget.requireView().findViewById<TextView>(R.id.timerView).text.toString())
    }

    @Test
    fun pickedSongPlaysAtTheVolumeUntilItsEnd() {
        openSheetAndPick()
        // This is the player the widget last reported to the host through onMediaPlayerChanged.
        val player = host.shownPlayer!!
        // 1000 ms matches the MediaInfo length from setUp, so the song reaches its end here.
        idle(1000)
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(player).state)
        // Non-black variants report the end once through onPlaybackFinished; the black variant
        // does not report it at all.
        assertEquals(if (black) 0 else 1, host.stops)
        assertEquals("Song Two", host.title)
        assertEquals(1f, shadowOf(player).leftVolume, 0.001f)
        // There is no idle between commit and the check, so the new volume must reach the player
        // while commit notifies preference listeners. With no value set the volume is full, 90
        // gives 0.5 and 100 gives full volume again.
        AppPreferences(host).getPreferences().edit().putInt("volume", 90).commit()
        assertEquals(0.5f, shadowOf(player).leftVolume, 0.001f)
        AppPreferences(host).getPreferences().edit().putInt("volume", 100).commit()
        assertEquals(1f, shadowOf(player).leftVolume, 0.001f)
    }

    @Test
    fun aSecondPickWithinTheDelayOrAnUnreadableSongLeavesNoPlayerUnreleased() {
        val players = mutableListOf<MediaPlayer>()
        // Collects every MediaPlayer in the order it was created, so the indexes below count the
        // players made by the picks.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val list = songList()
        list.onItemClickListener!!.onItemClick(list, null, 0, 0)
        // The second pick comes 50 ms after the first, within the delay a pick waits, and the
        // first pick's player must end up released.
        idle(50)
        list.onItemClickListener!!.onItemClick(list, null, 1, 1)
        idle(150)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players[0]).state)
        // From here on, setDataSource on one.mp3 throws IOException. The third player, made by
        // this pick, fails and must still be released.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/songs/one.mp3"), IOException("unreadable"))
        list.onItemClickListener!!.onItemClick(list, null, 0, 0)
        idle(150)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players[2]).state)
    }

    @Test
    fun stoppingTheSongAfterAPauseAndResumeShowsNoError() {
        openSheetAndPick()
        // A released player refuses stop() as a device's does
        shadowOf(host.shownPlayer!!).invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE
        controller.pause().resume()
        // The vertical black variant keeps its song when settings is pressed, so here the song is
        // stopped by finishing a recording; the other variants stop it with the settings button.
        if (verticalBlack) {
            startRecording()
            click(R.id.doneBtn)
            confirm()
        } else click(R.id.settingBtn)
        // orEmpty makes the case of no toast at all pass.
        assertFalse(ShadowToast.getTextOfLatestToast().orEmpty().startsWith("Error"))
    }

    @Test
    fun settingNoteAndListButtons() {
        openSheetAndPick()
        click(R.id.settingBtn)
        // Settings stops the song and reports a null player, except on the vertical black variant,
        // which keeps it.
        if (verticalBlack) assertNotNull(host.shownPlayer) else assertNull(host.shownPlayer)
        // The sheet is removed first so the test can see the list button place a new one.
        host.supportFragmentManager.beginTransaction()
            .remove(host.supportFragmentManager.findFragmentById(WidgetHostActivity.SHEET)!!).commitNow()
        click(R.id.listBtn)
        assertTrue(host.supportFragmentManager.findFragmentById(WidgetHostActivity.SHEET) is FragmentSheetListSong)
        click(R.id.noteBtn)
        assertEquals(if (verticalBlack) View.GONE else View.VISIBLE, widget.requireView().findViewById<View>(R.id.noteBtn).visibility)
    }

    @Test
    fun leavingReleasesThePlayerAndTheRecorderAndTellsTheHostWhichKeepsItsSlots() {
        openSheetAndPick()
        startRecording()
        val recorder = WidgetHostActivity.recorderOf(widget)
        val stopsBefore = host.stops
        // Removing the widget must release its recorder and report the song's end, yet leave the
        // host in the player and stop-listener slots that the host itself filled.
        host.supportFragmentManager.beginTransaction().remove(widget).commitNow()
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).state)
        assertTrue(host.stops > stopsBefore)
        assertSame(host, PlayerHolder.callback)
        assertSame(host, StopListenerHolder.listener)
    }

    @Test
    fun leavingWithoutPlayingClearsTheRecorderSlot() {
        // The widget fills RecorderHolder while it is embedded and must empty it on removal, even
        // when no song was played.
        assertSame(widget, RecorderHolder.listener)
        host.supportFragmentManager.beginTransaction().remove(widget).commitNow()
        assertNull(RecorderHolder.listener)
    }

    companion object {
        /**
         * One run per variant, named by its class through "{0}"; each array holds the single
         * constructor argument.
         */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun variants(): List<Array<Any>> = listOf(
            VoiceRecordFragmentHorizontal::class.java, VoiceRecordFragmentVertical::class.java,
            VoiceRecordFragmentHorizontalNew::class.java, VoiceRecordFragmentHorizontalBlack::class.java,
            VoiceRecordFragmentVerticalBlack::class.java
        ).map { arrayOf<Any>(it) }
    }
}
