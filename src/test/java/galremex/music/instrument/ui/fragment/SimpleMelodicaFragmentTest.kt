/*
 * Robolectric tests that host SimpleMelodicaFragment in HostActivity and drive it through its
 * binding, the shadow of its SoundPool, the main looper and the shared widget holders. Each test
 * calls show() first, so every check runs against a freshly hosted fragment. settings() opens the
 * preferences the fragment reads: values committed before show() shape the first layout, and
 * values committed afterwards are expected to reach the fragment that is already shown. The holder
 * tests rely on the fragment filling PlayerHolder, SongListHolder and StopListenerHolder while it
 * is shown and nulling all three when it leaves.
 */
package galremex.music.instrument.ui.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import galremex.music.instrument.R
import galremex.music.instrument.ui.fragment.HostActivity.idle
import galremex.music.instrument.ui.fragment.HostActivity.touch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sound.recorder.widget.holder.PlayerHolder
import sound.recorder.widget.holder.SongListHolder
import sound.recorder.widget.holder.StopListenerHolder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SimpleMelodicaFragmentTest {

    private fun show() = HostActivity.show(SimpleMelodicaFragment())

    /**
     * A name built from the package name plus "_preferences" is the file PreferenceManager uses
     * for default preferences, so writes here are the ones the fragment sees.
     */
    private fun settings() = RuntimeEnvironment.getApplication().let {
        it.getSharedPreferences(it.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    @Test
    fun eightKeysPlayTheScaleFromC4ToC5() {
        val fragment = show()
        val keys = with(fragment.binding) { listOf(btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8) }
        val samples = listOf(R.raw.c4, R.raw.d4, R.raw.e4, R.raw.f4, R.raw.g4, R.raw.a4, R.raw.b4, R.raw.c5)
        // Each key gets a down touch and then an up touch. The size check expects exactly one
        // playback of the key's sample per press, so a press that also played on release would
        // fail. For example, key 3 must have played R.raw.e4 once.
        keys.forEachIndexed { i, key ->
            touch(key, MotionEvent.ACTION_DOWN, 1f)
            touch(key, MotionEvent.ACTION_UP, 1f)
            assertTrue("key ${i + 1}", shadowOf(fragment.soundPool).wasResourcePlayed(samples[i]))
            assertEquals(1, shadowOf(fragment.soundPool).getResourcePlaybacks(samples[i]).size)
        }
    }

    @Test
    fun instrumentButtonsSetTheKeyLabelsAndWhetherReleaseStopsTheSound() {
        val fragment = show()
        val b = fragment.binding
        assertEquals("DO", b.btn1.text.toString())
        // The drum button relabels the keys, turning key 1 from "DO" into "TOM1" and key 8 into
        // "CRASH2". The flags checked after each click expect only one instrument to stay enabled:
        // drumb turns pianika off, and gendang turns drumb off.
        b.btnDrumb.performClick()
        assertEquals("TOM1", b.btn1.text.toString())
        assertEquals("CRASH2", b.btn8.text.toString())
        assertTrue(fragment.drumbEnabled)
        assertFalse(fragment.pianikaEnabled)
        b.btnGendang.performClick()
        assertEquals("DUM", b.btn1.text.toString())
        assertFalse(fragment.drumbEnabled)
        b.btnFlute.performClick()
        assertEquals("SOL", b.btn5.text.toString())
        assertTrue(fragment.fluteEnabled)
    }

    @Test
    fun startCoverGoesAfterFourSeconds() {
        val fragment = show()
        assertEquals(View.VISIBLE, fragment.binding.progressCustom.visibility)
        // The cover is still visible right after show(). Advancing the paused main looper by 4000
        // ms runs the delayed hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        assertEquals(View.GONE, fragment.binding.progressCustom.visibility)
    }

    @Test
    fun musicBarsAndBackgroundFollowTheSettings() {
        settings().edit().putBoolean("animation", true).putInt("backgroundColor", Color.RED).commit()
        val fragment = show()
        assertEquals(View.VISIBLE, fragment.binding.musicView.visibility)
        assertEquals(Color.RED, (fragment.binding.llView.background as ColorDrawable).color)
        // This commit comes after show(), so these asserts expect the fragment to follow later
        // preference changes rather than read the settings only once at creation.
        settings().edit().putBoolean("animation", false).putInt("backgroundColor", Color.BLUE).commit()
        idle()
        assertEquals(View.INVISIBLE, fragment.binding.musicView.visibility)
        assertEquals(Color.BLUE, (fragment.binding.llView.background as ColorDrawable).color)
    }

    @Test
    fun stopIconSpinsWhileTheWidgetSongPlaysAndStopsIt() {
        val fragment = show()
        // Handing a playing song to the PlayerHolder callback is what makes the stop icon appear.
        // Clicking the icon must both stop the song and hide the icon.
        val song = HostActivity.playingSong()
        PlayerHolder.callback!!.onMediaPlayerChanged(song)
        assertEquals(View.VISIBLE, fragment.binding.ivStop.visibility)
        fragment.binding.ivStop.performClick()
        assertFalse(song.isPlaying)
        assertEquals(View.GONE, fragment.binding.ivStop.visibility)
        // A second song is announced and then reported finished through StopListenerHolder, so the
        // icon must also go away on this path and not only after a click.
        PlayerHolder.callback!!.onMediaPlayerChanged(HostActivity.playingSong())
        StopListenerHolder.listener!!.onPlaybackFinished()
        assertEquals(View.GONE, fragment.binding.ivStop.visibility)
    }

    @Test
    fun songSheetGoesIntoTheFileViewerAndLeavingClearsTheSlots() {
        val fragment = show()
        val sheet = Fragment()
        // The sheet goes through the SongListHolder callback that the fragment registered. After
        // idling, it must be the fragment found in the fragmentFileViewer container.
        SongListHolder.callback!!.showFragment(sheet)
        idle()
        assertSame(sheet, fragment.requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentFileViewer))
        // Leaving must null all three holders, so later code cannot call back into a fragment that
        // is gone.
        HostActivity.leave(fragment)
        assertNull(SongListHolder.callback)
        assertNull(PlayerHolder.callback)
        assertNull(StopListenerHolder.listener)
    }
}
