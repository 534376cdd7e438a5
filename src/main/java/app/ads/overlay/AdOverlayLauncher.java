/*
 * Gathers the ad state handed to the constructor and launches an ad overlay through the shared
 * AdOverlayDispatcher. f reads optional sensor sampling and builds VideoOptions. It then resolves
 * a screen orientation id from the ad config or the request's targeting. These values are packed,
 * with the ad unit and script strings, into an AdOverlayInfoParcel. The fields are typed Object
 * and cast back to concrete types inside f, so they must hold what the nine-argument constructor
 * stores.
 */
package app.ads.overlay;

import app.ads.core.AdsServiceContainer;
import app.ads.core.VideoOptions;

import app.ads.targeting.OrientationTarget;

import app.ads.util.AdEventListener;
import app.ads.util.AdLog;

import android.content.Context;

import app.ads.launcher.AdOverlayDispatcher;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.Gf;
import com.google.android.gms.internal.ads.Nq;
import com.google.android.gms.internal.ads.Rq;
import com.google.android.gms.internal.ads.S9;
import com.google.android.gms.internal.ads.Uh;
import com.google.android.gms.internal.ads.Yd;
import com.google.android.gms.internal.ads.Yq;
import com.google.android.gms.internal.ads.bt;
import com.google.android.gms.internal.ads.ef;
import com.google.android.gms.internal.ads.jn;
import com.google.android.gms.internal.ads.oj;
import com.google.android.gms.internal.ads.qj;
import com.google.android.gms.internal.ads.yl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

public final class AdOverlayLauncher implements qj {
    public final Object callback;
    public final Object adLoader;
    public final Object adConfig;
    public final Object requestInfo;
    public boolean sensorEnabled;
    public final Object adSensor;
    public final Object listener;
    public final Object extras;
    public final Object presenter;

    /**
     * The no-arg form fills each field with a new empty HashMap, HashSet or WeakHashMap and leaves
     * sensorEnabled false.
     */
    public AdOverlayLauncher() {
        this.callback = new HashMap();
        this.adLoader = new HashMap();
        this.adConfig = new HashMap();
        this.requestInfo = new HashSet();
        this.adSensor = new HashSet();
        this.extras = new HashSet();
        this.presenter = new HashMap();
        this.listener = new WeakHashMap();
    }
    public AdOverlayLauncher(AdEventListener callback, Yd adLoader, Nq adConfig, ef presenter, Yq requestInfo, boolean sensorEnabled, S9 adSensor, jn extras, yl listener) {
        this.callback = callback;
        this.adLoader = adLoader;
        this.adConfig = adConfig;
        this.presenter = presenter;
        this.requestInfo = requestInfo;
        this.sensorEnabled = sensorEnabled;
        this.adSensor = adSensor;
        this.extras = extras;
        this.listener = listener;
    }

    @Override
    public Nq b_3() { return (Nq) this.adConfig; }


    @Override
    public void f(boolean useCustomLayout, Context context, Uh uh) {
        Gf ad = (Gf) bt.L((Yd) this.adLoader);
        ef adView = (ef) this.presenter;
        adView.N0(true);
        S9 sensorSampling = (S9) this.adSensor;
        boolean sensorEnabled = this.sensorEnabled;
        // When sensors are disabled the sampler is never queried and the first VideoOptions flag
        // is true; otherwise the flag takes the value of c(true).
        boolean shouldBypassFullscreen = sensorEnabled ? sensorSampling.c(true) : true;
        boolean localSensorEnabled = false;
        if (sensorEnabled) {
            // Field b is read under the sampler's own lock; with sensors disabled
            // localSensorEnabled stays false.
            synchronized (sensorSampling) { localSensorEnabled = sensorSampling.b; }
            localSensorEnabled = localSensorEnabled ? true : false;
        }
        // With sensors disabled the x value is fixed at 0.0 instead of being sampled.
        float sensorX = sensorEnabled ? sensorSampling.a() : 0.0F;
        Nq adConfig = (Nq) this.adConfig;
        boolean isFullscreen = adConfig.O;
        VideoOptions videoOptions = new VideoOptions(shouldBypassFullscreen, true, localSensorEnabled, sensorX, useCustomLayout, isFullscreen, false);
        // uh is optional: c() is called only when one was supplied, and the same uh, possibly
        // null, still goes into the parcel.
        if (uh != null) { uh.c(); }

        AdOverlayDispatcher dispatcher = AdsServiceContainer.shared.overlayDispatcher;
        Object creator = AdOverlayInfoParcel.CREATOR;
        oj callback = (oj) ad.W.f();
        Yq requestInfo = (Yq) this.requestInfo;
        int orientationId = adConfig.Q;
        // -1 means no orientation was configured; derive it from the targeting
        if (orientationId == -1) {
            OrientationTarget targeting = requestInfo.j;
            if (targeting != null) {
                int f = targeting.orientation;
                // Targeting orientation 1 maps to id 7 and orientation 2 maps to 6; for example, Q
                // of -1 with targeting orientation 2 sends 6. Any other value, or no targeting,
                // logs an error and leaves -1 in the parcel.
                if (f == 1) { orientationId = 7; }
                else if (f == 2) { orientationId = 6; }
                else { AdLog.log("Error setting app open orientation; no targeting orientation available."); }
            } else { AdLog.log("Error setting app open orientation; no targeting orientation available."); }
        }

        Rq rq = adConfig.s;
        String adUnitId = rq.b;
        // The extras object goes into the parcel only when adConfig.b() is true; otherwise null
        // fills that slot.
        jn ADChoicesPlacement = adConfig.b() ? (jn) this.extras : null;
        String screenManagerJavascript = requestInfo.f;
        String webViewOrigin = adView.y();
        AdEventListener callback2 = (AdEventListener) this.callback;
        String creativeJavascript = adConfig.B;
        String loaderInfoInternal = rq.a;

        // Argument order must match the AdOverlayInfoParcel constructor exactly, since adjacent
        // slots share types such as String; the true flag and the listener go to the dispatcher
        // unchanged.
        AdOverlayDispatcher.launch(context, new AdOverlayInfoParcel(callback, adView, orientationId, callback2, creativeJavascript, videoOptions, adUnitId, loaderInfoInternal, screenManagerJavascript, uh, ADChoicesPlacement, webViewOrigin), true, (yl) this.listener);
    }
}
