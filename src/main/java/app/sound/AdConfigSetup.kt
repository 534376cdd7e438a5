/*
 * Turns three ad-network builders and a widget configuration into strings with l_2().d and saves
 * each one under its own key in the private recordingWidget preferences. Between those writes it
 * runs UnityAdsInitCoroutine on the IO dispatcher. Each edit uses apply, so the writes are
 * committed asynchronously.
 */
package app.sound

import adconfig.AdSdkBuilder
import adconfig.FanSdkBuilder
import adconfig.RecordingWidgetConfig
import adconfig.UnitySdkBuilder
import kotlinx.coroutines.Dispatchers
import app.ads.init.UnityAdsInitCoroutine
import android.content.Context
import android.util.Log
import kotlinx.coroutines.withContext
import galremex.music.instrument.GameApp
import galremex.music.instrument.R
import x4.l_2

suspend fun AdConfigSetup(application: GameApp){
    
    val admobSDKBuilder = AdSdkBuilder(
        "YOUR_ADMOB_AD_UNIT_ID_1",
        "YOUR_ADMOB_AD_UNIT_ID_2"
    );

    val sp1 = application.getSharedPreferences("recordingWidget", Context.MODE_PRIVATE)
    val editor1 = sp1.edit()

    // The string is logged with a trailing "--" before it is stored, so an empty result still
    // shows up in the log.
    val json1: String = l_2().d(admobSDKBuilder)
    Log.d("json_value",json1 + "--");
    editor1.putString("admobSDKBuilder",json1)
    editor1.apply()


    val fanSDKBuilder = FanSdkBuilder(
        "YOUR_FAN_PLACEMENT_ID_1",
        "YOUR_FAN_PLACEMENT_ID_2",
        true
    );

    // Each block opens the same preferences file again. Each editor applies only its own key, so
    // later blocks keep the earlier entries.
    val sp2 = application.getSharedPreferences("recordingWidget", Context.MODE_PRIVATE)
    val editor2 = sp2.edit()
    
    val json2: String = l_2().d(fanSDKBuilder)
    Log.d("json_value",json2 + "--");
    editor2.putString("fanSDKBuilder",json2)
    editor2.apply()
    
    
    val unitySDKBuilder = UnitySdkBuilder(    );

    val sp3 = application.getSharedPreferences("recordingWidget", Context.MODE_PRIVATE)
    val editor3 = sp3.edit()

    val json3: String = l_2().d(unitySDKBuilder)
    Log.d("json_value",json3 + "--");
    editor3.putString("unitySDKBuilder",json3)
    editor3.apply()
    
    // withContext suspends until the block returns, so the widget config is stored only
    // afterwards. If the block throws, that last write never happens.
    withContext(Dispatchers.IO, UnityAdsInitCoroutine(application))

    application.getString(R.string.first_notif_default)

    // The colour is a hex RGB string, and the four flags are positional, so their meaning follows
    // RecordingWidgetConfig's parameter order.
    val recordingWidgetConfig = RecordingWidgetConfig(
        "#2596be",
        true,
        true,
        true,
        true
    )
    val sp4 = application.getSharedPreferences("recordingWidget", Context.MODE_PRIVATE)
    val edit4 = sp4.edit()

    val jsonString : String = l_2().d(recordingWidgetConfig)

    // The widget entry uses the same name as the preferences file, "recordingWidget".
    edit4.putString("recordingWidget", jsonString)
    Log.d("json_inserted ", jsonString)
    edit4.apply()

}
