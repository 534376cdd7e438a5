package app.startup

import com.google.android.gms.ads.AdView
import kotlinx.coroutines.delay
import galremex.music.instrument.ui.activity.GameActivity

class AdLoadDelayTask(val activity: GameActivity) {
    suspend fun run() {
        // Waits two seconds before building the request; if the calling coroutine is cancelled
        // during the delay, the ad never loads.
        delay(2000L)
        val listener = A6.i(1)
        val adRequest = A1.e_2(listener)
        val adView = activity.binding.adView as AdView
        adView.b(adRequest)
    }
}
