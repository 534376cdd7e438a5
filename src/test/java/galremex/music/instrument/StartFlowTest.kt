/*
 * Tests the start path: the launcher saves its ad settings, then opens GameActivity after exactly
 * one second unless it has been left. The splash hides the ad slots and reports loading progress.
 * It moves to Home only after both sample pools finish. Each Home button then leads to its own
 * navigation destination, and back on Home closes the app.
 */
package galremex.music.instrument

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import galremex.music.instrument.ui.activity.BeforeSplashScreen
import galremex.music.instrument.ui.activity.GameActivity
import galremex.music.instrument.ui.fragment.HomeFragment
import galremex.music.instrument.ui.fragment.SplashScreenFragment
import holder.GameActivityHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    @Test
    fun launcherSavesTheAdSettingsAndOpensGameActivityAfterOneSecond() {
        val controller = Robolectric.buildActivity(BeforeSplashScreen::class.java).setup()
        val launcher = controller.get()
        // Each of the four keys must hold text starting with "{", a JSON object written by the
        // launcher.
        val prefs = launcher.getSharedPreferences("recordingWidget", Context.MODE_PRIVATE)
        for (key in listOf("admobSDKBuilder", "unitySDKBuilder", "fanSDKBuilder", "recordingWidget")) {
            assertTrue(key, prefs.getString(key, null)!!.startsWith("{"))
        }
        // At 900 ms nothing has started yet; the last 100 ms triggers the start, which pins the
        // delay to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertNull(shadowOf(launcher).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(GameActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun leavingTheLauncherCancelsThePendingNavigation() {
        val controller = Robolectric.buildActivity(BeforeSplashScreen::class.java).setup()
        // Stopping the launcher before the delay cancels it, so even 2 s later nothing is started.
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun splashShowsProgressHidesTheAdsAndReachesHomeWhenLoadingCompletes() {
        val activity = StartFlow.launch().get()
        assertEquals(activity, GameActivityHolder.activity)
        val splash = StartFlow.currentScreen(activity) as SplashScreenFragment
        val b = activity.binding
        // Every ad slot stays hidden while the splash is showing.
        for (slot in listOf(b.adContainer, b.adMobView, b.bannerContainer, b.nativeContainer)) {
            assertEquals(View.GONE, slot.visibility)
        }
        // Only the keyboard pool has reported, so the splash stays. Since 74/122 ≈ 60.7% shows as
        // 60, the percentage is truncated.
        StartFlow.finishKeyboardLoading()
        // 74 keyboard samples of 122 in all
        assertEquals("Loading 60%", splash.binding!!.progressText.text.toString())
        assertTrue(StartFlow.currentScreen(activity) is SplashScreenFragment)

        StartFlow.finishInstrumentLoading(activity)
        assertTrue(StartFlow.currentScreen(activity) is HomeFragment)
        println("Showing: ${activity.javaClass.simpleName} / ${StartFlow.currentScreen(activity)!!.javaClass.simpleName}")
    }

    @Test
    fun eachHomeButtonOpensTheScreenOfItsKind() {
        // Pairs each Home button id with the navigation destination it must open.
        val buttons = listOf(
            R.id.galremex to R.id.pianikaFragmentAudio1, R.id.pianikaControl to R.id.audio_mixer,
            R.id.pianikaServer to R.id.pianikaBasuriFragment, R.id.playMidi to R.id.audio_split,
            R.id.voiceRecorder to R.id.voiceRecordFragment, R.id.yangqin to R.id.nav_video,
        )
        for ((button, destination) in buttons) {
            // A fresh Home for each button means every click starts from the Home destination.
            val activity = StartFlow.home().get()
            val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
            activity.findViewById<TextView>(button).performClick()
            StartFlow.idle()
            assertEquals(destination, nav.currentDestination!!.id)
        }
    }

    @Test
    fun backOnHomeLeavesTheApp() {
        val activity = StartFlow.home().get()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
