/*
 * Robolectric tests for PlayerActivityWidget, the screen that plays one saved recording named by
 * the "filepath" and "filename" extras. Before building the screen, started() registers 10 000 ms
 * of media info for the fixed path with ShadowMediaPlayer, so only that path is playable and any
 * other path fails. setup() runs the activity through create, start and resume, so tests begin on
 * a screen that is prepared and playing. Time moves forward by idling the main looper, which
 * drives both the shadow player's clock and the seek bar's updates; StartFlow.idle() runs after
 * taps that post work. background() reports which icon the play button shows.
 */
package sound.recorder.widget.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import galremex.music.instrument.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import sound.recorder.widget.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerActivityWidgetTest {
    private val path = "/rec/take one.mp3"

    /** Started as the saved-recordings list starts it: the file's path and name as extras. */
    private fun started(filepath: String? = path): ActivityController<PlayerActivityWidget> {
        val app = RuntimeEnvironment.getApplication()
        // MediaInfo(10_000, 0) means a duration of 10 000 ms and no preparation delay, so the seek
        // bar's max becomes 10 000 and the player is prepared at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), ShadowMediaPlayer.MediaInfo(10_000, 0))
        val intent = Intent(app, PlayerActivityWidget::class.java).putExtra("filename", "take one")
        // Leaving the extra out when filepath is null lets one test cover a missing path as well
        // as an empty path and an unknown one.
        if (filepath != null) intent.putExtra("filepath", filepath)
        return Robolectric.buildActivity(PlayerActivityWidget::class.java, intent).setup()
    }

    private fun player(filepath: String? = path): PlayerActivityWidget = started(filepath).get()

    /**
     * createdFromResId is the resource id the shadow drawable was loaded from. Comparing it with
     * pause_circle_24px or play_circle_24px shows which icon is set.
     */
    private fun background(widget: PlayerActivityWidget) = shadowOf(widget.binding.playButton.background).createdFromResId

    @Test
    fun aMissingEmptyOrUnplayablePathClosesTheScreen() {
        // A null path, an empty path and an unregistered path must all finish the activity. Only
        // the unregistered path is checked for the cannot-be-played toast.
        assertTrue(player(null).isFinishing)
        assertTrue(player("").isFinishing)
        val unplayable = player("/rec/gone.mp3")
        assertTrue(unplayable.isFinishing)
        assertEquals(unplayable.getString(galremex.music.instrument.R.string.audio_cannot_be_played), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun opensTitledPreparedAndPlayingWithTheSeekBarFollowing() {
        val widget = player()
        assertFalse(widget.isFinishing)
        assertEquals("take one", widget.binding.title.text.toString())
        assertEquals(10_000, widget.binding.seekBar.max)
        assertTrue(widget.mediaPlayer.isPlaying)
        assertEquals(R.drawable.pause_circle_24px, background(widget))
        // After one second of looper time the bar should read between 800 and 1000. The range
        // allows for updates that do not land exactly on 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(widget.binding.seekBar.progress in 800..1000)
    }

    @Test
    fun playPauseTogglesAndTheArrowsMoveOneSecond() {
        val widget = player()
        widget.binding.playButton.performClick()
        assertFalse(widget.mediaPlayer.isPlaying)
        assertEquals(R.drawable.play_circle_24px, background(widget))
        // Seeking is measured from the paused position, so the expected values are exact: two
        // forward taps give start + 2000, and one rewind brings it back to start + 1000.
        val start = widget.mediaPlayer.currentPosition
        widget.binding.forwardButton.performClick()
        StartFlow.idle()
        widget.binding.forwardButton.performClick()
        StartFlow.idle()
        assertEquals(start + 2000, widget.mediaPlayer.currentPosition)
        widget.binding.rewindButton.performClick()
        StartFlow.idle()
        assertEquals(start + 1000, widget.mediaPlayer.currentPosition)
        widget.binding.playButton.performClick()
        assertTrue(widget.mediaPlayer.isPlaying)
    }

    @Test
    fun speedChipCyclesFromHalfToDouble() {
        val widget = player()
        // The chip text is read after each click, so the list records the cycle starting from 1.0:
        // 1.5, then 2.0, then 0.5, then back to 1.0.
        val seen = (1..4).map { widget.binding.chip.performClick(); widget.binding.chip.text.toString() }
        assertEquals(listOf("x 1.5", "x 2.0", "x 0.5", "x 1.0"), seen)
    }

    @Test
    fun movingTheSeekBarSeeksThePlayer() {
        val widget = player()
        val seekBar = widget.binding.seekBar
        // The listener is called directly with fromUser set to true, as a drag would call it. The
        // check uses >= because the position keeps moving while the player plays.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 7_000, true)
        StartFlow.idle()
        assertTrue(widget.mediaPlayer.currentPosition >= 7_000)
    }

    @Test
    fun atTheEndThePlayIconReturnsAndTheSeekBarStops() {
        val widget = player()
        // 11 000 ms passes the 10 000 ms duration, so playback has completed. The second 500 ms
        // idle checks that nothing moves the seek bar any more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(11_000))
        assertFalse(widget.mediaPlayer.isPlaying)
        assertEquals(R.drawable.play_circle_24px, background(widget))
        val progress = widget.binding.seekBar.progress
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(progress, widget.binding.seekBar.progress)
    }

    @Test
    fun closedWithoutBackTheScreenReleasesThePlayerAndStopsTheTicker() {
        val screen = started()
        val widget = screen.get()
        // Pausing, stopping and destroying the activity without pressing back must still release
        // the player, which the shadow shows by reaching END.
        screen.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(widget.mediaPlayer).state)
        val progress = widget.binding.seekBar.progress
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(progress, widget.binding.seekBar.progress)
    }

    @Test
    fun toolbarBackStopsAndReleasesThePlayer() {
        val widget = player()
        val toolbar = widget.binding.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        assertTrue(widget.isFinishing)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(widget.mediaPlayer).state)
    }
}
