/*
 * Holds small app-wide helpers as stateless @JvmStatic functions that Java callers reach without
 * INSTANCE. The helpers are a connectivity check built from the active network's transports, the
 * package-named preferences file read through the GameApp.instance singleton, and a mail composer
 * opened through a chooser.
 */
package util

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import galremex.music.instrument.GameApp

object AppUtils {
    /** True when the device has an active Wi-Fi, cellular, Ethernet or Bluetooth network. */
    @JvmStatic
    fun isAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, or no capabilities reported for it, the answer is false.
        val caps = manager.getNetworkCapabilities(manager.activeNetwork ?: return false) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
    }

    /** The app's default preferences file, the one DataSession uses. */
    @JvmStatic
    fun getPreferences(): SharedPreferences =
        GameApp.instance.getSharedPreferences(GameApp.instance.packageName + "_preferences", Context.MODE_PRIVATE)

    /** Opens the user's mail app with the subject and body filled in. */
    @JvmStatic
    fun sendEmail(context: Context, subject: String, body: String) {
        // ACTION_SENDTO with a bare mailto: URI offers only apps that handle mailto links.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application,
        // start the chooser.
        context.startActivity(Intent.createChooser(intent, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
