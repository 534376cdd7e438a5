/*
 * Checks the settings page FragmentSetting inside a bare FragmentActivity: each option row is
 * clicked and the dialog or intent it produces is asserted, and a second test calls the network
 * check on a fragment that was never attached.
 */
package sound.recorder.widget.ui.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import galremex.music.instrument.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The old recorder widget's settings page, shown by a host activity of the test's own. */
@RunWith(RobolectricTestRunner::class)
class FragmentSettingTest {

    @Test
    fun rowsFeedbackDeveloperPageRateShare() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment at once, so its rows exist before the first click.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentSetting()).commitNow()
        // Clicks a row, runs pending main-looper work, then takes the next started intent; taking
        // it removes it from Robolectric's queue, so each call sees only its own row's intent, or
        // null.
        fun click(id: Int): Intent? {
            activity.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(activity).nextStartedActivity
        }
        click(R.id.firstOption)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etMessage).isShown)
        assertEquals("market://developer?id=" + activity.getString(R.string.developer_id), click(R.id.secondOption)!!.dataString)
        assertEquals("market://details?id=" + activity.packageName, click(R.id.thirdOption)!!.dataString)
        // The started intent is a chooser that holds the send intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, click(R.id.fourthOption)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    @Test
    fun aDetachedPageChecksTheNetworkOfTheContextItIsGiven() {
        assertTrue(FragmentSetting().isNetworkAvailable(RuntimeEnvironment.getApplication()))
    }
}
