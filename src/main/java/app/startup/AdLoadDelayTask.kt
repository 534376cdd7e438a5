/*
 * Waits two seconds, suspending rather than blocking, then loads a default ad request into the
 * activity's AdView.
 */
package app.startup

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import kotlinx.coroutines.delay
import galremex.music.instrument.ui.activity.GameActivity

class AdLoadDelayTask(val activity: GameActivity) {
    suspend fun run() {
        delay(2000L)
        
        val adRequest = AdRequest.Builder().build()
        val adView = activity.binding.adView as AdView
        adView.loadAd(adRequest)
    }
}
