/*
 * Robolectric tests for MediumPianikaFragment shown in a bare host activity, each starting from a
 * released AudioPlayer. They check which sample set the type argument loads and that no loader
 * thread outlives it, and that the note page scrolls by click and by drag. They also cover the
 * stop icon following songs handed over by the recorder widget, note and song titles in the note
 * field, the notes, settings and song sheets, and colours driven by preferences. Leaving the
 * screen must empty every static slot and release the pool.
 */
package galremex.music.instrument.ui.fragment

import android.Manifest
import android.content.Context
import android.widget.ListView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import sound.recorder.widget.ui.fragment.FragmentSheetListSong
import sound.recorder.widget.ui.fragment.SongProvider
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontal
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import audio.AudioPlayer
import com.google.gson.Gson
import data.Note
import galremex.music.instrument.R
import galremex.music.instrument.ui.fragment.HostActivity.idle
import galremex.music.instrument.ui.fragment.HostActivity.touch
import listener.NoteSelectionListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import registry.ListenerRegistry
import sound.recorder.widget.holder.PlayerHolder
import sound.recorder.widget.holder.SongListHolder
import sound.recorder.widget.holder.StopListenerHolder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MediumPianikaFragmentTest {

    /**
     * Runs before each test, so the shared pool carries no samples or state from an earlier test.
     */
    @Before
    fun freshPool() = AudioPlayer.getInstance().release()

    /**
     * A null type leaves arguments unset, so the fragment falls back to its default set.
     */
    private fun show(type: String?) =
        HostActivity.show(MediumPianikaFragment().apply { if (type != null) arguments = bundleOf("type" to type) })

    private fun awaitSamples() {
        // Polls a slot of AudioPlayer.soundIds for up to 2 s. It then runs 250 ms of looper time
        // so any main-thread work posted after loading also runs.
        repeat(100) { if (AudioPlayer.soundIds[40] == 0) Thread.sleep(20) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
    }

    private fun firstKeyPlays(fragment: MediumPianikaFragment, sample: Int) {
        val keyboard = fragment.binding.j
        // A down and up at x = 1, y = 10 on binding.j must play the given sample.
        touch(keyboard, MotionEvent.ACTION_DOWN, 1f)
        touch(keyboard, MotionEvent.ACTION_UP, 1f)
        assertTrue(shadowOf(AudioPlayer.getInstance().soundPool).wasResourcePlayed(sample))
    }

    /**
     * Executors' default thread factory names its threads pool-N-thread-M, so this prefix finds
     * threads started by such executors.
     */
    private fun loaderThreads() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("pool-") }.toSet()

    @Test
    fun keyboardPlaysTheSampleSetTheTypeNamesOnceLoadedAndNoLoaderThreadStays() {
        // Captured before any screen shows, so threads that already existed drop out of the
        // difference below.
        val threads = loaderThreads()
        val audio1 = show("audio1")
        // binding.n is visible while samples load and gone once they are ready.
        assertEquals(View.VISIBLE, audio1.binding.n.visibility)
        awaitSamples()
        assertEquals(View.GONE, audio1.binding.n.visibility)
        // audio1 must load the set whose first key plays asywalul_q4. The next screen, with no
        // type, must play fa_0_3db, which shows the set follows the argument and not an earlier
        // load.
        firstKeyPlays(audio1, R.raw.asywalul_q4)
        HostActivity.leave(audio1)

        val other = show(null)
        awaitSamples()
        firstKeyPlays(other, R.raw.fa_0_3db)
        // Waits up to 2 s for new loader threads to end, after which the difference must be empty.
        repeat(100) { if ((loaderThreads() - threads).isNotEmpty()) Thread.sleep(20) }
        assertEquals(emptySet<Thread>(), loaderThreads() - threads)
    }

    @Test
    fun scrollButtonMovesTheNotePageByClickAndByDrag() {
        val fragment = show("audio1")
        val page = fragment.binding.p
        // 200 lines overflow binding.p, which leaves room to scroll.
        fragment.binding.c.setText((1..200).joinToString("\n") { "line $it" })
        idle()
        fragment.binding.h.performClick()
        val afterClick = page.scrollY
        assertTrue(afterClick > 0)
        touch(fragment.binding.h, MotionEvent.ACTION_DOWN, 5f, 10f)
        touch(fragment.binding.h, MotionEvent.ACTION_MOVE, 5f, 50f)
        // The drag moves the pointer from y 10 to y 50, and scrollY must fall by exactly that 40.
        assertEquals(afterClick - 40, page.scrollY)
    }

    @Test
    fun stopIconSpinsWhileTheWidgetSongPlaysAndStopsIt() {
        val fragment = show("audio1")
        val stop = fragment.binding.i
        assertEquals(View.GONE, stop.visibility)
        val song = HostActivity.playingSong()
        // The song is handed over through PlayerHolder.callback, the slot the fragment fills, just
        // as the widget would hand it.
        PlayerHolder.callback!!.onMediaPlayerChanged(song)
        assertEquals(View.VISIBLE, stop.visibility)
        // binding.i must carry a running animation while the song plays.
        assertNotNull(stop.animation)
        stop.performClick()
        assertFalse(song.isPlaying)
        assertEquals(View.GONE, stop.visibility)

        PlayerHolder.callback!!.onMediaPlayerChanged(HostActivity.playingSong())
        // A finish reported through StopListenerHolder must also hide binding.i, with no click.
        StopListenerHolder.listener!!.onPlaybackFinished()
        assertEquals(View.GONE, stop.visibility)
    }

    @Test
    fun recorderWidgetOnTheScreenShowsItsSongSheetHereAndItsSongSpinsTheStopIcon() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        Robolectric.setupContentProvider(SongProvider::class.java, "media")
        // The 5000 ms duration makes binding.i show after the pick and disappear after 5000 ms
        // more of looper time, once playback completes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/songs/two.mp3"), ShadowMediaPlayer.MediaInfo(5000, 0))
        val fragment = show("audio1")
        // The widget is a child of the fragment, but its song sheet lands in the activity's
        // fileViewer container.
        val widget = fragment.childFragmentManager.findFragmentById(R.id.recorderWidget) as VoiceRecordFragmentHorizontal
        widget.requireView().findViewById<View>(R.id.songBtn).performClick()
        idle()
        val sheet = fragment.requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentFileViewer) as FragmentSheetListSong
        val list = sheet.requireView().findViewById<ListView>(R.id.listView)
        list.onItemClickListener!!.onItemClick(list, null, 1, 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        assertEquals(View.VISIBLE, fragment.binding.i.visibility)
        // The picked song's title must also fill binding.c.
        assertEquals("Song Two", fragment.binding.c.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertEquals(View.GONE, fragment.binding.i.visibility)
    }

    @Test
    fun songTitlesAndPickedNotesShowInTheNoteField() {
        val fragment = show("audio1")
        PlayerHolder.callback!!.setSongTitle("Song A")
        assertEquals("Song A", fragment.binding.c.text.toString())
        // This note's body is another Note serialized to JSON, and the listener must show only the
        // inner body text. A plain body such as sol la is shown as it is.
        val stored = Note("1", Gson().toJson(Note("2", "do re mi", null, "Scale")), null, "Scale")
        (ListenerRegistry.noteListener as NoteSelectionListener).onNoteSelected(stored)
        assertEquals("do re mi", fragment.binding.c.text.toString())
        (ListenerRegistry.noteListener as NoteSelectionListener).onNoteSelected(Note("3", "sol la", null, null))
        assertEquals("sol la", fragment.binding.c.text.toString())
    }

    @Test
    fun noteListOpensTheNotesSheetAndTheUsedNoteFillsTheNoteField() {
        HostActivity.storeNote("c d e")
        val fragment = show("audio1")
        // binding.g opens the notes sheet, which lists the stored note.
        fragment.binding.g.performClick()
        idle()
        HostActivity.useFirstNote(fragment.requireActivity())
        assertEquals("c d e", fragment.binding.c.text.toString())
    }

    @Test
    fun colourPickerOpensTheSettingsSheet() {
        val fragment = show("audio1")
        fragment.binding.e.performClick()
        idle()
        val sheet = fragment.requireActivity().supportFragmentManager.findFragmentByTag("settings")
        // The settings sheet must be added to the activity's manager under the tag settings.
        assertTrue(sheet is sound.recorder.widget.ui.bottomSheet.BottomSheetSetting && sheet.isAdded)
    }

    @Test
    fun songSheetGoesIntoTheFileViewer() {
        val fragment = show("audio1")
        val sheet = Fragment()
        // Any fragment passed to showFragment must be placed in fragmentFileViewer.
        SongListHolder.callback!!.showFragment(sheet)
        idle()
        assertSame(sheet, fragment.requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentFileViewer))
    }

    @Test
    fun backgroundAndKeyboardColoursFollowThePreferences() {
        val context = RuntimeEnvironment.getApplication()
        val settings = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        // Colours are set before show, so they apply at creation. The default preferences give the
        // background, and the separate color_pick file tints binding.l with SRC_IN.
        settings.edit().putInt("backgroundColor", Color.RED).commit()
        context.getSharedPreferences("color_pick", Context.MODE_PRIVATE).edit().putInt("color", Color.GREEN).commit()
        val fragment = show("audio1")
        assertEquals(Color.RED, (fragment.binding.k.background as ColorDrawable).color)
        assertEquals(PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN), fragment.binding.l.background.colorFilter)
        // A later change must take effect after idle while the screen is still shown.
        settings.edit().putInt("backgroundColor", Color.BLUE).commit()
        idle()
        assertEquals(Color.BLUE, (fragment.binding.k.background as ColorDrawable).color)
    }

    @Test
    fun leavingClearsTheHostSlotsAndReleasesThePool() {
        val fragment = show("audio1")
        // The fragment fills SongListHolder.callback while shown. Leaving must null it and the
        // other slots and release the pool.
        assertSame(fragment, SongListHolder.callback)
        HostActivity.leave(fragment)
        assertNull(SongListHolder.callback)
        assertNull(PlayerHolder.callback)
        assertNull(StopListenerHolder.listener)
        assertNull(ListenerRegistry.noteListener)
        assertNull(AudioPlayer.getInstance().soundPool)
    }
}
