package ads

import Y5.N_2
import android.util.Log
import kotlinx.coroutines.withContext
import galremex.music.instrument.ui.activity.GameActivity

suspend fun checkForUpdate(activity: GameActivity) {
    // Any Exception from the check is logged here and never rethrown to the caller.
    try {
        // The caller suspends until the check returns.
        withContext(N_2.b) {
            val updateCheckCount = AdManager.updateCheckCount
            activity.appUpdateManager.checkForAppUpdate(
                activity,
                activity,
                activity.listener
            )
        }
    } catch (e: Exception) {
        Log.e("YourActivity", "Error checking update: ${e.message}")
    }
}
