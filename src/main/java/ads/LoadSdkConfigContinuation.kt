/*
 * Reads the builder settings stored as JSON under the admobSDKBuilder and fanSDKBuilder keys of
 * the recordingWidget preferences. It decodes each into its builder type and passes both to
 * VoiceRecordContinuation on the main dispatcher. A missing key gives null for that builder
 * instead of an error.
 */
package ads

import async.CoroutineLauncher
import async.DispatcherHolder
import dispatch.MainDispatcherHolder
import json.JsonSerializer
import settings.AdSdkBuilder
import settings.FanSdkBuilder

suspend fun RecordFragment.loadSdkConfig() {
    // Mode 0 is Context.MODE_PRIVATE.
    val prefs = this.O().getSharedPreferences("recordingWidget", 0)
    val admobSerializer = JsonSerializer()
    val admobJson = prefs.getString("admobSDKBuilder", null)
    val admob: AdSdkBuilder? =
        if (admobJson != null) admobSerializer.fromJson(admobJson, AdSdkBuilder::class.java) else null

    val prefs2 = this.O().getSharedPreferences("recordingWidget", 0)
    val fanSerializer = JsonSerializer()
    val fanJson = prefs2.getString("fanSDKBuilder", null)
    val fan: FanSdkBuilder? =
        if (fanJson != null) fanSerializer.fromJson(fanJson, FanSdkBuilder::class.java) else null

    val defaultDispatcher = DispatcherHolder.defaultDispatcher
    CoroutineLauncher.withContext(MainDispatcherHolder.dispatcher, VoiceRecordContinuation(this, admob, fan, null))
}
