/*
 * Robolectric tests for FragmentSettings, hosted in a plain FragmentActivity through a back-stack
 * transaction. They check which intent each row starts and that the about row shows the about text
 * in a dialog. Choosing a language must save it in the default shared preferences, release
 * resources once and recreate the activity, while confirming with no choice must change nothing.
 * Back must pop the screen without finishing the host.
 */
package galremex.music.instrument.ui.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import galremex.music.instrument.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The app's settings screen, shown by a host activity of the test's own (it has no nav destination). */
@RunWith(RobolectricTestRunner::class)
class FragmentSettingsTest {

    /** Counts releaseResources() calls. */
    class Probe : FragmentSettings() {
        /**
         * Counts releaseResources calls. The language test expects exactly 1.
         */
        var released = 0
        override fun releaseResources() {
            released++
            super.releaseResources()
        }
    }

    /**
     * Runs every task already due on the main looper, so commits, posted click work and recreation
     * finish before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The screen is added under android.R.id.content and put on the back stack, so Back pops it
     * instead of finishing the host. The default Probe lets tests count releases.
     */
    private fun show(screen: Fragment = Probe()): ActivityController<FragmentActivity> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, screen).addToBackStack(null).commit()
        idle()
        return host
    }

    private fun click(activity: FragmentActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Each call takes the next queued started intent, so reads must follow clicks one for one.
     */
    private fun started(activity: FragmentActivity): Intent = shadowOf(activity).nextStartedActivity

    /**
     * packageName + "_preferences" names the file behind the default shared preferences, where
     * languageCode is expected.
     */
    private fun prefs() = RuntimeEnvironment.getApplication().let {
        it.getSharedPreferences(it.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    @Test
    fun rowsStartTheIntentsOfTheirPositions() {
        val activity = show().get()
        // The share text and the third row's data both end with this query built from the package
        // name.
        val store = "details?id=" + activity.packageName
        assertEquals(View.GONE, activity.findViewById<View>(R.id.thirdRow).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fifthRow).visibility)

        click(activity, R.id.secondRow)
        val chooser = started(activity)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The chooser wraps an ACTION_SEND intent under EXTRA_INTENT, and that intent's text must
        // end with the store query.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(store))

        // thirdRow and fifthRow are GONE, but performClick still runs their listeners, so their
        // intents are checked as well.
        click(activity, R.id.thirdRow)
        assertEquals("market://$store", started(activity).dataString)

        click(activity, R.id.fourthRow)
        assertEquals(activity.getString(R.string.privacy_policy_url), started(activity).dataString)

        click(activity, R.id.fifthRow)
        assertEquals("market://developer?id=" + activity.getString(R.string.developer_id), started(activity).dataString)
    }

    @Test
    fun aboutRowShowsTheAboutText() {
        val activity = show().get()
        click(activity, R.id.sixthRow)
        val about = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(activity.getString(R.string.about_text), shadowOf(about).message.toString())
    }

    @Test
    fun languageChoiceIsSavedReleasesAndRecreatesTheActivity() {
        val host = show()
        val activity = host.get()
        // The cast holds because show() defaults to a Probe.
        val screen = activity.supportFragmentManager.findFragmentById(android.R.id.content) as Probe
        click(activity, R.id.firstRow)
        val dialog = ShadowDialog.getLatestDialog()
        // Checking a radio button before OK is what makes the choice. The dialog is the latest
        // one, opened by the first row.
        dialog.findViewById<RadioButton>(R.id.rbEnglish).isChecked = true
        dialog.findViewById<View>(R.id.btnLanguageOk).performClick()
        idle()
        assertEquals("en", prefs().getString("languageCode", null))
        assertEquals(1, screen.released)
        assertFalse(dialog.isShowing)
        // A different activity instance in the controller shows the host was recreated once the
        // language was applied.
        assertNotSame(activity, host.get())
    }

    @Test
    fun languageDialogWithoutAChoiceChangesNothing() {
        val host = show()
        val activity = host.get()
        click(activity, R.id.firstRow)
        val dialog = ShadowDialog.getLatestDialog()
        // With no radio button checked, OK must only close the dialog. No preference is saved and
        // the same activity stays alive.
        dialog.findViewById<View>(R.id.btnLanguageOk).performClick()
        idle()
        assertNull(prefs().getString("languageCode", null))
        assertFalse(dialog.isShowing)
        assertTrue(activity === host.get() && !activity.isDestroyed)
    }

    @Test
    fun backLeavesTheScreen() {
        val activity = show().get()
        // Going through the dispatcher pops the entry show() added. The activity does not finish
        // because the back stack was not empty.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentById(android.R.id.content))
        assertFalse(activity.isFinishing)
    }
}
