/*
 * Checks the settings screen FragmentSettings inside a bare FragmentActivity, clicking each row in
 * turn and asserting the intent it starts, and last the message of the About dialog.
 */
package sound.recorder.widget.ui.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import galremex.music.instrument.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The recorder widget's settings screen, shown by a host activity of the test's own. */
@RunWith(RobolectricTestRunner::class)
class FragmentSettingsTest {

    @Test
    fun rowsShareRatePrivacyMoreAppsAbout() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentSettings()).commitNow()
        // Clicks, runs pending main-looper work and takes the next started intent, so an earlier
        // row's intent never carries over to the next assertion.
        fun click(id: Int): Intent? {
            activity.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(activity).nextStartedActivity
        }
        // The more-apps row starts hidden, yet performClick still runs its listener, which is why
        // its intent is checked below.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.moreAppsLayout).visibility)
        // Sharing starts a chooser, so the send intent sits in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, click(R.id.shareLayout)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        assertEquals("market://details?id=" + activity.packageName, click(R.id.rateLayout)!!.dataString)
        assertEquals(activity.getString(R.string.privacy_policy_url), click(R.id.privacyLayout)!!.dataString)
        assertEquals("market://developer?id=" + activity.getString(R.string.developer_id), click(R.id.moreAppsLayout)!!.dataString)
        click(R.id.aboutLayout)
        // About starts no intent; it opens an AlertDialog whose message must equal the about_text
        // string.
        val about = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(activity.getString(R.string.about_text), shadowOf(about).message.toString())
    }
}
