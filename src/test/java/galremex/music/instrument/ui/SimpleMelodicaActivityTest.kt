/*
 * Robolectric tests for SimpleMelodicaActivity. Its eight keys play the sample set chosen by six
 * option buttons. A playing song shows a stop icon, preferences recolour the background and toggle
 * an animation, and every resume swaps in a new SoundPool while releasing the old one. The checks
 * read the private pool through InstrumentKit and compare the shadow pool's played resources with
 * InstrumentKit.sampleSets, whose order matches the option list.
 */
package galremex.music.instrument.ui

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.view.View
import galremex.music.instrument.R
import galremex.music.instrument.ui.InstrumentKit.backClosesTheSongSheetFirst
import galremex.music.instrument.ui.InstrumentKit.idle
import galremex.music.instrument.ui.InstrumentKit.playsOnEachKey
import galremex.music.instrument.ui.InstrumentKit.pool
import galremex.music.instrument.ui.InstrumentKit.released
import galremex.music.instrument.ui.InstrumentKit.sampleSets
import galremex.music.instrument.ui.InstrumentKit.turnAndPickASong
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontal
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import prefs.AppPreferences
import sound.recorder.widget.holder.PlayerHolder
import sound.recorder.widget.holder.SongListHolder
import sound.recorder.widget.holder.StopListenerHolder

@RunWith(RobolectricTestRunner::class)
class SimpleMelodicaActivityTest {
    /**
     * Order matters: the key at index i is pressed and must play index i of the chosen sample set.
     */
    private val keys = listOf(R.id.keyDo, R.id.keyRe, R.id.keyMi, R.id.keyFa, R.id.keySol, R.id.keyLa, R.id.keySi,
        R.id.keyDoHigh)

    @Test
    fun startsHidesTheLogoAndEachOptionSetsTheSamplesTheKeysPlay() {
        val activity = Robolectric.buildActivity(SimpleMelodicaActivity::class.java).setup().get()
        idle(100)
        // The set loaded right after start is sampleSets[0].
        playsOnEachKey(activity, keys, sampleSets[0])
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.contentContainer) is VoiceRecordFragmentHorizontal)
        // After 4 s of looper time the logo must be gone, so its hiding must be scheduled sooner
        // than that.
        idle(4000)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.logo).visibility)
        val options = listOf(R.id.optionOne, R.id.optionTwo, R.id.optionThree, R.id.optionFour, R.id.optionFive,
            R.id.optionSix)
        // The options are walked in reverse so that every click changes the loaded set. Walking
        // forward, optionOne would reselect the default set and pass even if the click did
        // nothing.
        for ((option, samples) in options.zip(sampleSets).reversed()) {
            // Resets the shadow pool's record so only this round's presses count.
            shadowOf(pool(activity)).clearPlayed()
            activity.findViewById<View>(option).performClick()
            playsOnEachKey(activity, keys, samples)
        }
    }

    @Test
    fun thePlayingSongSpinsTheIconWhoseClickStopsIt() {
        val activity = Robolectric.buildActivity(SimpleMelodicaActivity::class.java).setup().get()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("song.mp3"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val song = MediaPlayer().apply { setDataSource("song.mp3"); prepare(); start() }
        // The song shows panView, and clicking panView must stop the song and hide the view again.
        activity.onMediaPlayerChanged(song)
        val pan = activity.findViewById<View>(R.id.panView)
        assertEquals(View.VISIBLE, pan.visibility)
        pan.performClick()
        assertFalse(song.isPlaying)
        assertEquals(View.GONE, pan.visibility)
    }

    @Test
    fun afterATurnASongPickedInTheSheetSpinsTheIcon() {
        val controller = Robolectric.buildActivity(SimpleMelodicaActivity::class.java).setup()
        // The widget here sits in contentContainer. After recreation, the picked song must still
        // show panView.
        val activity = turnAndPickASong(controller, R.id.contentContainer)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.panView).visibility)
    }

    @Test
    fun preferencesRecolourTheBackgroundAndShowTheAnimation() {
        val activity = Robolectric.buildActivity(SimpleMelodicaActivity::class.java).setup().get()
        // The animation view starts INVISIBLE. Committing the animation flag must show it, and the
        // colour must change, both without an idle.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.animationView).visibility)
        AppPreferences(activity).getPreferences().edit().putInt("backgroundColor", 0xFF336699.toInt())
            .putBoolean("animation", true).commit()
        assertEquals(0xFF336699.toInt(), (activity.findViewById<View>(R.id.backgroundView).background as ColorDrawable).color)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.animationView).visibility)
    }

    @Test
    fun eachResumeReleasesThePreviousPoolAndBackReleasesTheLastAndFinishes() {
        val controller = Robolectric.buildActivity(SimpleMelodicaActivity::class.java).setup()
        val first = pool(controller.get())
        // optionFour is chosen before the resume, so the checks below prove that resume rebuilds
        // the pool with the default set.
        controller.get().findViewById<View>(R.id.optionFour).performClick()
        controller.pause().resume()
        idle(100)
        // A resume must create a new pool and release the one it replaces.
        assertNotSame(first, pool(controller.get()))
        assertTrue(released(first))
        playsOnEachKey(controller.get(), keys, sampleSets[0])
        // The resume must also restore galremexEnabled and clear drumEnabled.
        assertTrue(controller.get().galremexEnabled && !controller.get().drumEnabled)
        // The first Back closes the song sheet. The next Back releases the current pool, sets
        // RESULT_OK and finishes.
        backClosesTheSongSheetFirst(controller.get())
        controller.get().onBackPressed()
        assertTrue(released(pool(controller.get())))
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun destroyingReleasesThePoolAndEmptiesTheHostSlots() {
        val controller = Robolectric.buildActivity(SimpleMelodicaActivity::class.java).setup()
        // Destroy must release the pool still held in the field and null the holder slots.
        controller.pause().stop().destroy()
        assertTrue(released(pool(controller.get())))
        assertNull(PlayerHolder.callback)
        assertNull(SongListHolder.callback)
        assertNull(StopListenerHolder.listener)
    }
}
