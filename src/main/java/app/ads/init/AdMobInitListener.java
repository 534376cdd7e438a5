/*
 * Receives the AdMob SDK's completion callback and writes a debug log line; the status is not
 * inspected, so every completion is logged as a success.
 */
package app.ads.init;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdMobInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        Log.d("MyApp", "AdMob initialized successfully");
    }
}
