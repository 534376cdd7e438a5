/*
 * Checks that starting the manifest's application starts every SDK and that GameApp.instance is
 * the running application. The SDKs report asynchronously, so the test polls the log for each
 * expected line. A failed Unity start is only logged, and the app still reaches GameActivity.
 */
package galremex.music.instrument

import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GameAppTest {

    @Test
    fun theManifestsApplicationStartsEachSdkAndAFailedStartOnlyLogs() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, GameApp.instance)
        val expected = listOf(
            "MyApp" to "AdMob initialized successfully",
            "MyApp" to "Audience Network Ads initialized successfully",
            "MyApp" to "Firebase initialized successfully",
            "UnityAds" to "Initialization Failed: ",
        )
        fun seen(tag: String, text: String) = ShadowLog.getLogs().any { it.tag == tag && it.msg.startsWith(text) }
        // The check polls at most 250 times at 20 ms, about 5 s, until every expected line has
        // appeared; the asserts that follow name whichever line is missing.
        repeat(250) { if (!expected.all { (tag, text) -> seen(tag, text) }) Thread.sleep(20) }
        for ((tag, text) in expected) assertTrue(text, seen(tag, text))
        assertNotNull(FirebaseApp.getInstance())
        // The start goes on past the failed Unity start.
        assertEquals(StartFlow.launch().get(), holder.GameActivityHolder.activity)
    }
}
