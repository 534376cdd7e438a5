/*
 * Records the outcome of a full-screen ad load on a ListRecordActivity. c logs a message and
 * clears the stored ad, and f keeps the ad, marks it loaded and attaches an adapter.
 */
package ads

import A1.i
import android.util.Log
import com.google.android.gms.internal.ads.md
import sound.recorder.widget.ui.activity.ListRecordActivity

class RecordAdLoadCallback(val activity: ListRecordActivity) : L1.b_2() {

    override fun c(i: i) {
        val message = i.c as String
        Log.d("yameterex", message)
        this.activity.fullScreenAd = null
    }

    override fun f(value: Any?) {
        // A value of any other type throws ClassCastException here.
        val umdAd = value as md
        val activityD = this.activity
        activityD.fullScreenAd = umdAd
        activityD.isFullScreenAdLoaded = true

        val adapter = AdCallbackAdapter(activityD, 1)
        umdAd.c.x = adapter
    }
}
