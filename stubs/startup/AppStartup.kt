// Stand-in for the SDK start-up call the widget makes when it is created (its SDK is unknown and not
// served): there is nothing to start here.
package startup

import android.content.Context

object AppStartup {
    @JvmStatic
    fun initialize(context: Context) {}
}
