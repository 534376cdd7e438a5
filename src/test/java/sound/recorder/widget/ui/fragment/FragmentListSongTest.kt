/*
 * Robolectric tests for FragmentListSong, the song list that the recorder screen opens from its
 * file picker button inside GameActivity. openSongs() installs a fake "media" ContentProvider,
 * registers one minute of media info for every path a test may play, opens the recorder with
 * READ_MEDIA_AUDIO granted through RecorderScreen.open, and taps the picker. The list loads after
 * a delay, so tests advance the main looper two seconds and then wait for the adapter; titles()
 * reads the adapter's items as strings. playing() goes one step further and taps row 1, so later
 * tests begin with "Second song" playing. setUp() calls RecorderScreen.freshEventBus before each
 * test, and the sticky-event tests also remove their sticky lists in finally so the lists cannot
 * reach other tests.
 */
package sound.recorder.widget.ui.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import app.sound.SoundPlayer
import android.widget.LinearLayout
import android.widget.SeekBar
import app.loader.launchLoadSongs
import helpers.ViewHelper
import listeners.VolumeChangeListener
import galremex.music.instrument.StartFlow
import galremex.music.instrument.ui.activity.GameActivity
import kotlinx.coroutines.MainScope
import model.InstrumentItem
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FragmentListSongTest {
    /** The device's music, as MediaStore answers it. */
    open class Music : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns the same two rows with _id, title and _data columns, whatever the
         * uri, projection, selection or sort. The list therefore sees exactly these two songs and
         * their paths.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? =
            MatrixCursor(arrayOf("_id", "title", "_data")).apply {
                addRow(arrayOf<Any>(1, "First song", "/music/first.mp3"))
                addRow(arrayOf<Any>(2, "Second song", "/music/second.mp3"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** A media provider that cannot answer: the resolver gives no cursor. */
    class Broken : Music() {
        /**
         * A null cursor is what the resolver hands back when a provider gives no result. The tests
         * expect the screen's own failure toast on this path.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? = null
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = RecorderScreen.freshEventBus()

    /** The recorder's song-list button, with storage granted; the device has music unless told otherwise. */
    private fun openSongs(music: Boolean = true): Pair<GameActivity, FragmentListSong> {
        // "media" is MediaStore's authority, so MediaStore queries reach whichever provider is
        // registered here.
        Robolectric.setupContentProvider(if (music) Music::class.java else Broken::class.java, "media")
        // Media info of 60 000 ms is added for all three paths, including the sticky-event song,
        // so any of them can be prepared and played.
        for (path in listOf("/music/first.mp3", "/music/second.mp3", "/event/third.mp3")) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), ShadowMediaPlayer.MediaInfo(60_000, 0))
        }
        val (activity, recorder) = RecorderScreen.open(true, Manifest.permission.READ_MEDIA_AUDIO)
        recorder.binding!!.filePickerButton.performClick()
        StartFlow.idle()
        return activity to StartFlow.currentScreen(activity) as FragmentListSong
    }

    private fun titles(songs: FragmentListSong): List<String> {
        // The adapter is set only after loading, so the test waits for it before reading.
        RecorderScreen.waitFor { songs.binding!!.songList.adapter != null }
        val adapter = songs.binding!!.songList.adapter
        return (0 until adapter.count).map { adapter.getItem(it).toString() }
    }

    private fun playing(music: Boolean = true): Pair<GameActivity, FragmentListSong> {
        val (activity, songs) = openSongs(music)
        // Two seconds let the delayed load run, and titles() then waits for the adapter so the
        // click has a row to hit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        titles(songs)
        val list = songs.binding!!.songList
        // Position 1 is "Second song", so the player is expected to be playing /music/second.mp3.
        list.performItemClick(null, 1, 1)
        StartFlow.idle()
        return activity to songs
    }

    @Test
    fun listsTheDeviceSongsAfterItsDelayWithTheAdsHidden() {
        val (activity, songs) = openSongs()
        // Opening the song list hides both ad views. The adapter is still null because the load
        // delay has not passed yet.
        assertEquals(View.GONE, activity.binding.adContainer.visibility)
        assertEquals(View.GONE, activity.binding.adMobView.visibility)
        assertNull(songs.binding!!.songList.adapter)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("First song", "Second song"), titles(songs))
        // songPaths holds the _data values in the same order as the titles.
        assertEquals(listOf("/music/first.mp3", "/music/second.mp3"), songs.songPaths)
    }

    @Test
    fun withAddSongSetOnlyTheStickyEventsSongsComeWithTheDevicesOnes() {
        // With addSong on, songs from the sticky InstrumentItem list come before the device's
        // songs. As the asserts read it, datePublish is shown as the title and thumbnail is the
        // path.
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit().putBoolean("addSong", true).commit()
        val item = InstrumentItem().apply { datePublish = "Third song"; description = "Band"; thumbnail = "/event/third.mp3" }
        EventBus.getDefault().postSticky(arrayListOf(item))
        try {
            val (_, songs) = openSongs()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // The test waits for the full count, one event song plus two device songs, before it
            // compares the order.
            RecorderScreen.waitFor { (songs.binding!!.songList.adapter?.count ?: 0) == 3 }
            assertEquals(listOf("Third song", "First song", "Second song"), titles(songs))
            assertEquals("/event/third.mp3", songs.songPaths[0])
        } finally {
            EventBus.getDefault().removeAllStickyEvents()
        }
    }

    @Test
    fun anUnansweredMediaQueryShowsTheCodesMessageAndTheLoaderTakesNoCursor() {
        val (_, songs) = openSongs(music = false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // With no cursor, the screen shows its generic failure toast and sets no adapter.
        assertEquals("Something Went Wrong.", ShadowToast.getTextOfLatestToast())
        assertNull(songs.binding!!.songList.adapter)
        val item = InstrumentItem().apply { datePublish = "Third song"; thumbnail = "/event/third.mp3" }
        // launchLoadSongs is called directly with the event list and a null cursor. The only
        // expected row is the event song, so a missing cursor must not stop the event songs from
        // loading.
        MainScope().launchLoadSongs(songs, arrayListOf(item), null, 0, 0)
        assertEquals(listOf("Third song"), titles(songs))
    }

    @Test
    fun anUnansweredMediaQueryForAStickyEventShowsTheCodesMessage() {
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit().putBoolean("addSong", true).commit()
        // An InstrumentItem with no fields set is enough to take the sticky-event path, and the
        // same failure toast must still appear.
        EventBus.getDefault().postSticky(arrayListOf(InstrumentItem()))
        try {
            openSongs(music = false)
            RecorderScreen.waitFor { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Something Went Wrong.", ShadowToast.getTextOfLatestToast())
        } finally {
            EventBus.getDefault().removeAllStickyEvents()
        }
    }

    @Test
    fun tappingASongPlaysItAndShowsThePlayerAndDisc() {
        val (activity, songs) = playing()
        // getViewModel().player is the MediaPlayer the list plays through. Its sourceUri shows
        // that it was given row 1's path.
        val player = songs.getViewModel().player!!
        assertTrue(player.isPlaying)
        assertEquals(Uri.parse("/music/second.mp3"), shadowOf(player).sourceUri)
        val binding = songs.binding!!
        assertEquals(View.VISIBLE, binding.playerLayout.visibility)
        assertEquals(View.VISIBLE, binding.btnAutoPlay.visibility)
        assertEquals(60_000, binding.progressLikeSong.max)
        val start = binding.progressLikeSong.progress
        // Three seconds of looper time should move the bar by 2900 to 3000. The time label must
        // show formatTime of that same progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertTrue(binding.progressLikeSong.progress - start in 2900..3000)
        assertEquals(FragmentListSong.formatTime(binding.progressLikeSong.progress), binding.currentDuration.text.toString())
        // While the song plays, btnOff already carries the play_song label, because it is the
        // button that resumes after a pause.
        assertEquals(activity.getString(sound.recorder.widget.R.string.play_song), binding.btnOff.text.toString())
    }

    @Test
    fun pausePlayAndStop() {
        val (_, songs) = playing()
        val binding = songs.binding!!
        val player = songs.getViewModel().player!!
        // btnOn pauses and swaps itself for btnOff, and btnOff resumes and swaps back.
        // btnPlayPause stops playback, drops the player from the view model and hides the player
        // views.
        binding.btnOn.performClick()
        StartFlow.idle()
        assertFalse(player.isPlaying)
        assertEquals(View.VISIBLE, binding.btnOff.visibility)
        assertEquals(View.GONE, binding.btnOn.visibility)
        binding.btnOff.performClick()
        StartFlow.idle()
        assertTrue(player.isPlaying)
        assertEquals(View.VISIBLE, binding.btnOn.visibility)
        binding.btnPlayPause.performClick()
        StartFlow.idle()
        assertNull(songs.getViewModel().player)
        assertEquals(View.GONE, binding.playerLayout.visibility)
        assertEquals(View.GONE, binding.btnAutoPlay.visibility)
    }

    @Test
    fun movingTheSeekBarSeeksThePlayer() {
        val (_, songs) = playing()
        val seekBar = songs.binding!!.progressLikeSong
        // The listener is called as a user drag would call it. The check uses >= because the song
        // keeps playing after the seek.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 30_000, true)
        StartFlow.idle()
        assertTrue(songs.getViewModel().player!!.currentPosition >= 30_000)
    }

    @Test
    fun volumeDialogSetsThePlayerAndTheInstrumentAndSavesBoth() {
        val (_, songs) = playing()
        var instrument = -1f
        ViewHelper.activeListener = object : VolumeChangeListener {
            // The listener records the value sent to the instrument side, so the effect of the
            // second bar can be checked.
            override fun onVolumeChanged(value: Float?) { instrument = value!! }
        }
        songs.binding!!.btnPrevious.performClick()
        // The dialog's custom view is either the LinearLayout itself or a ViewGroup that wraps it.
        // Both shapes are handled before its SeekBars are taken in order.
        val bars = (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).findViewById<View>(android.R.id.custom)
            .let { it as? LinearLayout ?: ((it as android.view.ViewGroup).getChildAt(0) as LinearLayout) }
            .let { layout -> (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<SeekBar>() }
        // Progress counts out of 100. 40 gives the player a volume of 0.4, and 70 sends 0.7 to the
        // instrument listener. Both values are saved, under volumeMusic and volumeAudio.
        bars[0].progress = 40
        bars[1].progress = 70
        assertEquals(0.4f, shadowOf(songs.getViewModel().player!!).leftVolume, 0.001f)
        assertEquals(0.7f, instrument, 0.001f)
        val prefs = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
        assertEquals(0.4f, prefs.getFloat("volumeMusic", 1f), 0.001f)
        assertEquals(0.7f, prefs.getFloat("volumeAudio", 1f), 0.001f)
        // ViewHelper.activeListener is shared across tests, so this test's listener is cleared
        // afterwards.
        ViewHelper.activeListener = null
    }

    @Test
    fun afterASongPlayedToItsEndPianikasKeysStillPlay() {
        val (activity, songs) = playing()
        // 61 seconds passes the 60 000 ms song, so playback completes and the player layout hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(View.GONE, songs.binding!!.playerLayout.visibility)
        // Two back presses go from the song list through the recorder to the home screen, where
        // the galremex button opens the keyboard.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); StartFlow.idle() }
        activity.findViewById<View>(galremex.music.instrument.R.id.galremex).performClick()
        StartFlow.idle()
        val keyboard = activity.findViewById<View>(galremex.music.instrument.R.id.keyboard)
        // A touch at 1/38 of the width and 90% of the height is expected to hit the key that plays
        // pianika_1 through the shared SoundPlayer pool, even after the song played to its end.
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, keyboard.width / 38f, keyboard.height * 0.9f, 0))
        assertTrue(shadowOf(SoundPlayer.getInstance().soundPool).wasResourcePlayed(galremex.music.instrument.R.raw.pianika_1))
    }

    @Test
    fun backButtonAndSystemBackShowTheAdsAndGoUp() {
        val (activity, songs) = openSongs()
        // btnAddToPlaylist acts as the list's back button: it returns to the recorder and shows
        // the ad container again.
        songs.binding!!.btnAddToPlaylist.performClick()
        StartFlow.idle()
        assertTrue(StartFlow.currentScreen(activity) is VoiceRecordFragmentHorizontalZaif)
        assertEquals(View.VISIBLE, activity.binding.adContainer.visibility)

        val recorder = StartFlow.currentScreen(activity) as VoiceRecordFragmentHorizontalZaif
        // The picker button is set up again once the recorder is back, so the test waits for its
        // listener before clicking.
        RecorderScreen.waitFor { recorder.binding!!.filePickerButton.hasOnClickListeners() }
        recorder.binding!!.filePickerButton.performClick()
        StartFlow.idle()
        assertTrue(StartFlow.currentScreen(activity) is FragmentListSong)
        // System back from the list must give the same result as the button: the recorder screen,
        // with ads shown.
        activity.onBackPressedDispatcher.onBackPressed()
        StartFlow.idle()
        assertTrue(StartFlow.currentScreen(activity) is VoiceRecordFragmentHorizontalZaif)
        assertEquals(View.VISIBLE, activity.binding.adContainer.visibility)
    }
}
