/*
 * Helpers shared by the recorder tests. open writes the tour flag into the default shared
 * preferences file and grants any permissions first, so both are in place when the recorder
 * starts, then starts the app to Home through StartFlow and taps its recorder button. recording
 * builds on open and confirms a recording, and waitFor is the polling loop the tests use whenever
 * the screen finishes its work later.
 */
package sound.recorder.widget.ui.fragment

import android.Manifest
import android.content.Context
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import galremex.music.instrument.StartFlow
import galremex.music.instrument.ui.activity.GameActivity
import org.robolectric.Shadows.shadowOf

/** Opens the recorder the way a user does: launcher, splash, Home, its recorder button. */
object RecorderScreen {
    /**
     * tourDone true skips the tour; with no permissions given none are granted, so the microphone
     * stays denied.
     */
    fun open(tourDone: Boolean = true, vararg granted: String): Pair<GameActivity, VoiceRecordFragmentHorizontalZaif> {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("doneTooltip", tourDone).commit()
        if (granted.isNotEmpty()) shadowOf(app).grantPermissions(*granted)
        val activity = StartFlow.home().get()
        activity.findViewById<TextView>(galremex.music.instrument.R.id.voiceRecorder).performClick()
        StartFlow.idle()
        val recorder = StartFlow.currentScreen(activity) as VoiceRecordFragmentHorizontalZaif
        // The recorder counts as ready once its record button has a click listener.
        waitFor { recorder.binding!!.recordButton.hasOnClickListeners() }
        return activity to recorder
    }

    /**
     * A new default EventBus. Robolectric never stops an earlier test's activities, so their song
     * lists would stay subscribed, take this test's sticky events and answer after it ends.
     */
    fun freshEventBus() = EventBus::class.java.getDeclaredField("defaultInstance").run { isAccessible = true; set(null, null) }

    /** Room refuses the main thread. */
    fun <T> offMain(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(block).get()

    fun waitFor(condition: () -> Boolean) {
        // Up to 300 rounds of idling, checking and a 10 ms sleep, about three seconds; on timeout
        // it idles once more and returns without failing, leaving the caller's assertions to
        // decide.
        repeat(300) {
            StartFlow.idle()
            if (condition()) return
            Thread.sleep(10)
        }
        StartFlow.idle()
    }

    /** Recording, with the microphone granted and the confirm dialog accepted. */
    fun recording(): Pair<GameActivity, VoiceRecordFragmentHorizontalZaif> {
        val (activity, recorder) = open(true, Manifest.permission.RECORD_AUDIO)
        recorder.binding!!.recordButton.performClick()
        // Record opens a confirm dialog, and its positive button starts the recording.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
            .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Started means both a recorder object and a true result.
        waitFor { recorder.viewModel.recorder != null && recorder.viewModel.resultLive.value == true }
        return activity to recorder
    }
}
