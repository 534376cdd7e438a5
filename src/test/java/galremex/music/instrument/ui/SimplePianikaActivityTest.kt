/*
 * Robolectric tests for SimplePianikaActivity, an eight-key instrument whose six buttons choose
 * among InstrumentKit.sampleSets and which also hosts the settings fragment. They check sample
 * selection and key labels, that the SoundPool is replaced and released on every resume and at
 * destroy, the settings rows, and the landscape phone layout. They also check that Back releases
 * the pool, sets RESULT_OK and finishes.
 */
package galremex.music.instrument.ui

import android.app.Activity
import android.view.View
import android.widget.Button
import galremex.music.instrument.R
import galremex.music.instrument.ui.InstrumentKit.idle
import galremex.music.instrument.ui.InstrumentKit.pool
import galremex.music.instrument.ui.InstrumentKit.released
import galremex.music.instrument.ui.InstrumentKit.sampleSets
import galremex.music.instrument.ui.InstrumentKit.shownAt
import org.robolectric.annotation.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import android.view.KeyEvent
import galremex.music.instrument.ui.fragment.FragmentSettings
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SimplePianikaActivityTest {
    private val keys = listOf(R.id.noteButton1, R.id.noteButton2, R.id.noteButton3, R.id.noteButton4,
        R.id.noteButton5, R.id.noteButton6, R.id.noteButton7, R.id.noteButton8)

    /**
     * Binds this activity's key ids to the shared helper, so each call only passes a sample set.
     */
    private fun playsOnEachKey(activity: Activity, samples: List<Int>) = InstrumentKit.playsOnEachKey(activity, keys, samples)

    @Test
    fun startsHidesTheLogoAndEachInstrumentButtonSetsTheSamplesTheKeysPlay() {
        val activity = Robolectric.buildActivity(SimplePianikaActivity::class.java).setup().get()
        idle(100)
        playsOnEachKey(activity, sampleSets[0])
        // The logo shows right after start and is hidden once 4 s of looper time have run.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.logo).visibility)
        idle(4000)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.logo).visibility)

        val buttons = listOf(R.id.galremexButton, R.id.fluteButton, R.id.xylophoneButton, R.id.tomButton,
            R.id.longDrumButton, R.id.machineButton)
        // Reversed so every click moves to a set other than the one loaded, with galremexButton,
        // the default, checked last.
        for ((button, samples) in buttons.zip(sampleSets).reversed()) {
            shadowOf(pool(activity)).clearPlayed()
            activity.findViewById<View>(button).performClick()
            playsOnEachKey(activity, samples)
            // The tom set relabels the fourth key SNARE, matching its fourth sample, snare_bold.
            if (button == R.id.tomButton) assertEquals("SNARE", activity.findViewById<Button>(R.id.noteButton4).text)
        }
    }

    @Test
    fun eachResumeReleasesThePreviousPoolTheKeysPlayOnTheNewOneAndDestroyReleasesTheLast() {
        val controller = Robolectric.buildActivity(SimplePianikaActivity::class.java).setup()
        val first = pool(controller.get())
        // The tom set is chosen before resuming, so the checks below prove that resume restores
        // the default set and the FA label.
        controller.get().findViewById<View>(R.id.tomButton).performClick()
        controller.pause().resume()
        idle(100)
        assertNotSame(first, pool(controller.get()))
        assertTrue(released(first))
        playsOnEachKey(controller.get(), sampleSets[0])
        assertEquals("FA", controller.get().findViewById<Button>(R.id.noteButton4).text)
        // Destroy must release the pool the resume created, not only the first one.
        controller.pause().stop().destroy()
        assertTrue(released(pool(controller.get())))
    }

    @Test
    fun theSettingsPanelsRowsWorkAndBackLeavesThroughTheActivity() {
        val activity = Robolectric.buildActivity(SimplePianikaActivity::class.java).setup().get()
        // The settings fragment sits in fragmentContainer, and the third and fifth rows are hidden
        // on this screen.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is FragmentSettings)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.thirdRow).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fifthRow).visibility)
        activity.findViewById<View>(R.id.secondRow).performClick()
        // Each nextStartedActivity call removes one queued intent, so clicks and reads must stay
        // paired in order.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        activity.findViewById<View>(R.id.fourthRow).performClick()
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.sixthRow).performClick()
        assertEquals(activity.getString(R.string.about_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // Back is sent as a raw key down and up pair, which takes the key event path instead of
        // onBackPressed.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(released(pool(activity)))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    fun onAPhoneTheKeysStayAtTheBottomAndEachSettingsRowScrollsIntoViewAboveThem() {
        val activity = Robolectric.buildActivity(SimplePianikaActivity::class.java).setup().get()
        // 4 s lets the logo disappear, so the layout measured here is the final one.
        idle(4000)
        val keys = shownAt(activity.findViewById(R.id.noteButton1))
        val instruments = shownAt(activity.findViewById(R.id.galremexButton))
        // The keys must begin at or below the instrument buttons' bottom edge. Each row, once
        // scrolled into view, must fit between the two.
        assertTrue(keys.top >= instruments.bottom)
        for (row in listOf(R.id.firstRow, R.id.secondRow, R.id.fourthRow, R.id.sixthRow)) {
            val shown = shownAt(activity.findViewById(row))
            assertTrue("row $row", shown.top >= instruments.bottom && shown.bottom <= keys.top)
        }
    }

    @Test
    fun backReleasesThePoolSetsTheResultAndFinishes() {
        val activity = Robolectric.buildActivity(SimplePianikaActivity::class.java).setup().get()
        // With no song sheet shown, one Back press is enough to finish.
        activity.onBackPressed()
        assertTrue(released(pool(activity)))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
