/*
 * Persists ad SDK builders and a recording-widget configuration as JSON strings in the
 * recordingWidget preferences file each time the screen starts, then hands control to a
 * NavigationRunnable after one second. onStart does all the work and posts the runnable on a
 * main-thread Handler. onStop removes it, so leaving the screen within that second cancels
 * navigation, and the next onStart rewrites the preferences and starts the one-second wait again.
 */
package galremex.music.instrument.ui.activity

import startup.NavigationRunnable
import ads.UnityAdsInitCallback
import sdk.AdSdkBuilder
import sdk.FanSdkBuilder
import sdk.UnitySdkBuilder
import sdk.RecordingWidgetConfig

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.unity3d.ads.UnityAds

import galremex.music.instrument.R
import galremex.music.instrument.base.BaseActivity
import json.JsonSerializer

class BeforeSplashScreen : BaseActivity() {

    /**
     * Main-looper handler shared by onStart and onStop, so the same runnable instance can be
     * posted and later removed.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val navigateRunnable = NavigationRunnable(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only API 26 exactly is locked to landscape; other versions keep whatever orientation was
        // otherwise requested.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        applyWindowStyle()
        // Any exception from reading the color or setting the bar color is swallowed, so a styling
        // failure does not stop the screen from opening.
        try {
            window?.navigationBarColor = getColor(R.color.bg)
        } catch (e: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()

        val admobBuilder = AdSdkBuilder(admobPrimaryId, admobSecondaryId)

        //// Save an object to SharedPreferences
        val sharedPreferences = getSharedPreferences("recordingWidget", MODE_PRIVATE)
        // Each editor in onStart writes to the same preferences file under a different key:
        // admobSDKBuilder, unitySDKBuilder, fanSDKBuilder and recordingWidget. apply() updates the
        // in-memory values at once and writes to disk asynchronously.
        val editor = sharedPreferences.edit()
        val json = JsonSerializer().serialize(admobBuilder)

        editor.putString("admobSDKBuilder", json)
        Log.d("json_value", "$json--")

        editor.apply()


        //// unity init and save builder
        // GameApp starts Unity with the same id; it is only started again here when that failed.
        if (!UnityAds.isInitialized()) {
            // The false argument turns Unity test mode off.
            UnityAds.initialize(this, unityId, false, UnityAdsInitCallback())
        }
        val unityBuilder = UnitySdkBuilder()
        val unitysharedPreferences = getSharedPreferences("recordingWidget", MODE_PRIVATE)
        val unityeditor = unitysharedPreferences.edit()
        val unityJson = JsonSerializer().serialize(unityBuilder)

        unityeditor.putString("unitySDKBuilder", unityJson)
        Log.d("json_value", "$unityJson--")

        unityeditor.apply()
        ////// unity save builder end


        ////  fan save builder start
        val haveFanAds = true
        val fanBuilder = FanSdkBuilder(fanPrimaryId, fanSecondaryId, haveFanAds)


        val fansharedPreferences = getSharedPreferences("recordingWidget", MODE_PRIVATE)
        val fanditor = fansharedPreferences.edit()
        val fanJson = JsonSerializer().serialize(fanBuilder)

        fanditor.putString("fanSDKBuilder", fanJson)
        Log.d("json_value", "$fanJson--")
        fanditor.apply()
        ///// fan save builder end


        //// get api key from string
        getString(R.string.api_key)
        //// save widget

        val widgetConfig = RecordingWidgetConfig(
            "#2596be",
            isEnabled = true,
            isPauseResumeVisible = true,
            isStopVisible = true,
            isShortcutDialogEnable = true,
        )

        val widgetSharedPreferences = getSharedPreferences("recordingWidget", MODE_PRIVATE)
        val widgetEditor = widgetSharedPreferences.edit()
        val widgetJson = JsonSerializer().serialize(widgetConfig)
        widgetEditor.putString("recordingWidget", widgetJson)
        Log.d("json_inserted ", widgetJson)
        widgetEditor.apply()
        ///// save widget end


        mainHandler.postDelayed(navigateRunnable, 1000)

    }

    override fun onStop() {
        super.onStop()
        // Removes a pending post so a stopped screen does not navigate; if the runnable has
        // already run, this does nothing.
        mainHandler.removeCallbacks(navigateRunnable)
    }


    companion object {
        const val INITIAL_VALUE = 0

    }
}
