package ads

import kotlinx.coroutines.Dispatchers
import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import galremex.music.instrument.ui.activity.GameActivity

suspend fun checkForUpdate(activity: GameActivity) {
    // Any Exception from the check is logged here and never rethrown to the caller; the caller's
    // own cancellation is passed on.
    try {
        // The caller suspends until the check returns.
        withContext(Dispatchers.IO) {
            val updateCheckCount = AdManager.updateCheckCount
            activity.appUpdateManager.checkForAppUpdate(
                activity,
                activity,
                activity.listener
            )
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Log.e("YourActivity", "Error checking update: ${e.message}")
    }
}

/**
 * Registers the install listener and, when the store has a newer version, starts a flexible
 * update whose result comes back to the activity under request code 123.
 */
fun AppUpdateManager.checkForAppUpdate(activity: Activity, context: Context, listener: InstallStateUpdatedListener) {
    registerListener(listener)
    appUpdateInfo.addOnSuccessListener { info ->
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
        ) {
            startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 123)
        }
    }.addOnFailureListener { e -> Log.d("UpdateCheck", "No update info: ${e.message}") }
}
