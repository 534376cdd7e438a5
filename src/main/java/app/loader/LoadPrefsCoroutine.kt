/*
 * Fills the fragment's session, volume and widget-configuration fields from stored preferences;
 * setupRecorderUi runs this on Dispatchers.IO and reads the fields afterwards.
 */
package app.loader

import android.content.Context
import android.os.Handler
import android.os.Looper
import settings.DataSession
import sdk.RecordingWidgetConfig
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif
import com.google.gson.Gson

internal suspend fun loadPrefs(target: VoiceRecordFragmentHorizontalZaif, context: Context) {
    target.dataSession = DataSession(context, 2)
    target.sessionKey = target.dataSession.sessionId()
    // Both volumes default to 1.0 when never saved, so a fresh install plays at full level.
    target.leftVolume = target.dataSession.preferences().getFloat("volumeMusic", 1.0f)
    target.rightVolume = target.dataSession.preferences().getFloat("volumeAudio", 1.0f)
    val prefs = context.getSharedPreferences("recordingWidget", 0)
    val serializer = Gson()
    // With no stored JSON, recordingWidget stays null, and setupRecorderUi then applies no tint
    // and hides the optional buttons.
    target.recordingWidget = prefs.getString("recordingWidget", null)?.let { jsonString ->
        serializer.fromJson(jsonString, RecordingWidgetConfig::class.java)
    }
    Handler(Looper.getMainLooper())
}
