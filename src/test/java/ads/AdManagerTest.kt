/*
 * Tests, under Robolectric, the ad and update flow as the running app drives it. The launcher's
 * saved ad settings should reach GameActivity. Banners are requested and dropped when nothing
 * fills, and an interstitial is loaded, shown on leaving and replaced. The sheet callback hides
 * and shows the ad slots. The in-app update check is covered through Play Core's fake manager.
 * Every test starts on a Wi-Fi network. Assertions count log lines by tag and prefix. Interstitial
 * test fill is off unless a test turns it on, and it is reset afterwards so no test inherits
 * another's fill.
 */
package ads

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import galremex.music.instrument.StartFlow
import galremex.music.instrument.base.BaseActivity
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import sdk.AdSdkBuilder

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    /**
     * Gives the shadow ConnectivityManager's active network Wi-Fi capabilities before each test,
     * so connectivity checks see a usable network.
     */
    @Before
    fun onWifi() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @After
    fun noTestFill() = InterstitialAd.setTestFill(false)

    /**
     * Counts the entries under the tag whose message starts with the text; for example, two failed
     * banner loads give 2.
     */
    private fun logged(tag: String, text: String) = ShadowLog.getLogsForTag(tag).count { it.msg.startsWith(text) }

    @Test
    fun gameActivityReadsTheLaunchersAdSettingsBack() {
        val activity = StartFlow.launch().get()
        // The launcher stored these settings; equality shows GameActivity rebuilt the same builder
        // from them.
        assertEquals(AdSdkBuilder("admob-banner", "admob-interstitial"), activity.adSdkBuilder)
        assertEquals("fan-interstitial", activity.fanSdkBuilder!!.interstitialId)
    }

    @Test
    fun gameActivityAsksForItsBannerAndTakesItOutOnNoFill() {
        val activity = StartFlow.launch().get()
        StartFlow.idle()
        // With test fill off, idling lets the one banner request fail; the view is then dropped
        // and the container left empty.
        assertEquals(1, logged("ADS_AdMob", "Banner failed to load"))
        assertNull(activity.bannerAdView)
        assertEquals(0, activity.binding.adContainer.childCount)
    }

    @Test
    fun anInstrumentBannerIsOnlyAskedForWhenAdsAreEnabled() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setupBannerNew(container, "unit")
        StartFlow.idle()
        assertEquals(1, logged("ADS_AdMob", "Banner failed to load"))
        assertEquals(0, container.childCount)
        // After adsEnabled is written as false, the second setupBannerNew call must not request a
        // banner.
        activity.getSharedPreferences(activity.packageName + "_preferences", Context.MODE_PRIVATE)
            .edit().putBoolean("adsEnabled", false).commit()
        activity.setupBannerNew(container)
        StartFlow.idle()
        // The count is still 1 from the first request, which proves the disabled call asked for
        // nothing.
        assertEquals(1, logged("ADS_AdMob", "Banner failed to load"))
    }

    @Test
    fun aFailedInterstitialLoadTriesAudienceNetworkOnceAndLeavingStillCloses() {
        val activity = StartFlow.launch().get()
        // The failed AdMob load falls back to Audience Network exactly once, and that fallback
        // also fails.
        assertEquals(1, logged("ADS_FAN", "Interstitial failed to load"))
        assertNull(activity.interstitialAd)
        assertFalse(activity.isInterstitialLoaded)

        val screen = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        screen.setupInterstitial()
        screen.setupRewardInterstitial()
        // The screen is finished before showInterstitial, so with no ad loaded the Unity fallback
        // logs a show failure while the finish goes ahead.
        screen.finish()
        screen.showInterstitial()
        assertTrue(screen.isFinishing)
        assertEquals(1, logged("UnityAds", "Ad Show Failed"))
    }

    @Test
    fun aLoadedInterstitialIsShownOnLeavingAndTheNextOneLoads() {
        // With fill on, every interstitial load succeeds.
        InterstitialAd.setTestFill(true)
        val screen = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        screen.setupInterstitial()
        val first = screen.interstitialAd
        assertNotNull(first)
        assertTrue(screen.isInterstitialLoaded)
        screen.finish()
        screen.showInterstitial()
        assertTrue(screen.isFinishing)
        // A different object after showing means a fresh interstitial was loaded to replace the
        // one used.
        assertNotSame(first, screen.interstitialAd)
        assertTrue(screen.isInterstitialLoaded)
        assertEquals(0, logged("UnityAds", "Ad Show Failed"))
    }

    @Test
    fun aSheetHidesAndShowsTheAdSlots() {
        val controller = StartFlow.launch()
        val activity = controller.get()
        // GameActivity registers itself as the static AdsHolder.listener, and destroying it must
        // clear that slot again.
        assertSame(activity, AdsHolder.listener)
        AdsHolder.listener?.onViewAds(false)
        assertEquals(View.GONE, activity.binding.bottomAdContainer.visibility)
        assertEquals(View.GONE, activity.binding.topAdContainer.visibility)
        AdsHolder.listener?.onViewAds(true)
        assertEquals(View.VISIBLE, activity.binding.bottomAdContainer.visibility)
        controller.pause().stop().destroy()
        assertNull(AdsHolder.listener)
    }

    @Test
    fun theUpdateCheckStartsAnOfferedUpdateInstallsItReportsAFailedOneAndEndsWithItsCaller() {
        val activity = StartFlow.launch().get()
        // Offers an update with available version code 2, so the check finds something to start.
        val manager = FakeAppUpdateManager(activity).apply { setUpdateAvailable(2) }
        activity.appUpdateManager = manager
        // runBlocking waits until the suspending check returns before the dialog is inspected.
        runBlocking { checkForUpdate(activity) }
        StartFlow.idle()
        assertTrue(manager.isConfirmationDialogVisible)
        manager.userAcceptsUpdate()
        manager.downloadStarts()
        manager.downloadCompletes()
        StartFlow.idle()
        assertTrue(manager.isInstallSplashScreenVisible)
        // A cancelled result for request code 123 must produce the failure toast.
        shadowOf(activity).callOnActivityResult(123, android.app.Activity.RESULT_CANCELED, null)
        assertEquals("Failed Update App", ShadowToast.getTextOfLatestToast())
        var resumed = false
        runBlocking {
            // The coroutine is cancelled before the call. resumed staying false shows that
            // checkForUpdate stops along with its cancelled caller instead of returning normally.
            launch { cancel(); checkForUpdate(activity); resumed = true }
        }
        assertFalse(resumed)
    }
}
