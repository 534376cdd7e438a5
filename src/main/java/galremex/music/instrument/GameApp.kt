/*
 * Records the application instance, then launches four SDK start-up tasks together on a background
 * scope. None of them waits for another.
 */
package galremex.music.instrument

import android.app.Application
import app.ads.init.AdMobInitCoroutine
import app.ads.init.AudienceNetworkInitCoroutine
import app.ads.init.FirebaseInitCoroutine
import app.ads.init.UnityAdsInitCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The application: starts the ad and Firebase SDKs in the background; each task logs its own failure. */
class GameApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set before the tasks start, so anything that reads instance afterwards finds it. Reading
        // it earlier throws, because it is lateinit.
        instance = this
        // SupervisorJob keeps one failing task from cancelling the others, and Dispatchers.IO
        // keeps the work off the main thread.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        for (task in listOf(
            AdMobInitCoroutine(this, null),
            AudienceNetworkInitCoroutine(this, null),
            FirebaseInitCoroutine(this, null),
            UnityAdsInitCoroutine(this, null),
        )) {
            // Each task object is launched as a suspend block on the scope, so each must be such a
            // block for the cast to hold.
            @Suppress("UNCHECKED_CAST")
            scope.launch(block = task as suspend CoroutineScope.() -> Unit)
        }
    }

    companion object {
        @JvmStatic
        lateinit var instance: GameApp
    }
}
