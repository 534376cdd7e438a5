/*
 * Drives the recorder screen as a user would, opening it through RecorderScreen: starting, pausing
 * and resuming a recording, stopping into a save sheet that renames the file and stores a row in
 * Room, cancelling, the stop dialog, the volume dialog, the tour balloons, navigation, the storage
 * request, notes and feedback. The save tests write the recording file themselves and read the
 * stored rows through offMain.
 */
package sound.recorder.widget.ui.fragment

import android.Manifest
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import app.notes.NotesFragment
import android.view.MotionEvent
import app.sound.SoundPlayer
import com.google.android.material.textfield.TextInputEditText
import galremex.music.instrument.StartFlow
import galremex.music.instrument.ui.fragment.HomeFragment
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sound.recorder.widget.R
import sound.recorder.widget.db.AppDatabase
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VoiceRecordFragmentHorizontalZaifTest {
    /**
     * The database is a singleton; closing it and clearing instance after each test makes the next
     * AppDatabase.get open a new one.
     */
    @After
    fun closeDatabase() {
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun recordWithoutTheMicrophoneAsksForIt() {
        // open() grants nothing, so record must ask for RECORD_AUDIO instead of starting a
        // recorder.
        val (activity, recorder) = RecorderScreen.open()
        recorder.binding!!.recordButton.performClick()
        StartFlow.idle()
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertNull(recorder.viewModel.recorder)
    }

    @Test
    fun recordWithTheMicrophoneConfirmsThenRecordsToTheCacheFolder() {
        val (activity, recorder) = RecorderScreen.recording()
        assertEquals(activity.externalCacheDir!!.absolutePath + "/", recorder.dirPath)
        // The name is record_, two runs of digits and dots joined by an underscore, then .mp3, all
        // inside the external cache folder.
        assertTrue(recorder.fileName.matches(Regex("record_[0-9.]+_[0-9.]+\\.mp3")))
        assertEquals("Recording started.", toast())
        val b = recorder.binding!!
        assertEquals(View.GONE, b.recordButton.visibility)
        assertEquals(View.VISIBLE, b.pauseButton.visibility)
        RecorderScreen.waitFor { b.timerText.visibility == View.VISIBLE }
        assertEquals("00:00", b.timerText.text.toString())
    }

    @Test
    fun pauseAndResumeSwitchTheButtonsWithTheirMessages() {
        val (_, recorder) = RecorderScreen.recording()
        val b = recorder.binding!!
        // While recording, the Record label takes no room and the Pause label does; pausing swaps
        // them.
        assertEquals(listOf("Record" to false, "Pause" to true), words(b.recordButton, b.pauseButton))
        b.pauseButton.performClick()
        // Pause and resume finish later, so the test waits on the view model's paused flag before
        // reading the toast.
        RecorderScreen.waitFor { recorder.viewModel.paused }
        assertEquals("Recording paused.", toast())
        assertEquals(listOf("Record" to true, "Pause" to false), words(b.recordButton, b.pauseButton))
        assertEquals(View.VISIBLE, b.recordButton.visibility)
        assertEquals(View.GONE, b.pauseButton.visibility)
        assertEquals(View.GONE, b.timerText.visibility)
        b.recordButton.performClick()
        RecorderScreen.waitFor { !recorder.viewModel.paused }
        assertEquals("Recording resumed.", toast())
        assertEquals(View.VISIBLE, b.pauseButton.visibility)
        assertNotNull(recorder.viewModel.recorder)
    }

    /** The word on each image, and whether it takes room (it shows only with its image). */
    private fun words(vararg images: View) = images.map { (it.parent as ViewGroup).getChildAt(1) as TextView }
        .map { it.text.toString() to (it.width > 0) }

    private fun stopToSheet(recorder: VoiceRecordFragmentHorizontalZaif): View {
        // Sixteen zero bytes put a file at the recording path, so stop, save and cancel have a
        // real file to act on.
        File(recorder.dirPath + recorder.fileName).writeBytes(ByteArray(16))
        recorder.binding!!.stopButton.performClick()
        StartFlow.idle()
        assertNull(recorder.viewModel.recorder)
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // The root view of the note input is the sheet's own view, from which its buttons are
        // found.
        return sheet.findViewById<View>(R.id.noteInput)!!.rootView
    }

    @Test
    fun stopOpensTheSaveSheetAndOkSavesTheRenamedRecording() {
        val (_, recorder) = RecorderScreen.recording()
        val sheet = stopToSheet(recorder)
        val input = sheet.findViewById<TextInputEditText>(R.id.noteInput)
        // The input starts with the file name minus .mp3.
        assertEquals(recorder.fileName.removeSuffix(".mp3"), input.text.toString())
        input.setText("my song")
        // The button with id record confirms the save.
        sheet.findViewById<Button>(R.id.record).performClick()
        RecorderScreen.waitFor { toast() == "Saved to your recordings." }
        assertEquals("Saved to your recordings.", toast())
        // The recording is renamed, not copied: the old path is gone and the row points at my
        // song.mp3 in the same folder.
        assertFalse(File(recorder.dirPath + recorder.fileName).exists())
        val rows = RecorderScreen.offMain { AppDatabase.get(recorder.requireContext()).audioRecordDao().getRecords() }
        assertEquals(listOf("my song"), rows.map { it.filename })
        assertEquals(recorder.dirPath + "my song.mp3", rows[0].filePath)
        assertTrue(File(rows[0].filePath).exists())
    }

    @Test
    fun okWithTheNameKeptSavesTheFileAsRecorded() {
        val (_, recorder) = RecorderScreen.recording()
        val sheet = stopToSheet(recorder)
        sheet.findViewById<Button>(R.id.record).performClick()
        RecorderScreen.waitFor { toast() == "Saved to your recordings." }
        val rows = RecorderScreen.offMain { AppDatabase.get(recorder.requireContext()).audioRecordDao().getRecords() }
        // Keeping the suggested name stores the original path, and that name without .mp3.
        assertEquals(recorder.dirPath + recorder.fileName, rows.single().filePath)
        assertEquals(recorder.fileName.removeSuffix(".mp3"), rows.single().filename)
    }

    @Test
    fun okWithANameTheFileCannotTakeStoresNoRecording() {
        val (_, recorder) = RecorderScreen.recording()
        val sheet = stopToSheet(recorder)
        // The slash makes the new name a path into a folder that isn't there, so the file can't
        // take it.
        sheet.findViewById<TextInputEditText>(R.id.noteInput).setText("rock/pop")
        sheet.findViewById<Button>(R.id.record).performClick()
        // No toast marks the end here, so the test waits until the view model's scope has no
        // running child jobs, meaning the save has finished.
        val saving = recorder.viewModel.viewModelScope.coroutineContext.job
        RecorderScreen.waitFor { saving.children.none() }
        // The recorded file stays where it was and no row is stored.
        assertTrue(File(recorder.dirPath + recorder.fileName).exists())
        val rows = RecorderScreen.offMain { AppDatabase.get(recorder.requireContext()).audioRecordDao().getRecords() }
        assertEquals(emptyList<String>(), rows.map { it.filePath })
    }

    @Test
    fun cancelInTheSaveSheetDeletesTheRecordedFile() {
        val (_, recorder) = RecorderScreen.recording()
        val sheet = stopToSheet(recorder)
        // The button with id save cancels: the file is deleted and the sheet dismissed.
        sheet.findViewById<Button>(R.id.save).performClick()
        StartFlow.idle()
        assertFalse(File(recorder.dirPath + recorder.fileName).exists())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun stopDialogNamesTheFileAndStopsTheRecording() {
        val (_, recorder) = RecorderScreen.recording()
        // shareButton opens a dialog whose message ends with the file name; its positive button
        // stops the recording, clears the recorder and hides stop.
        recorder.binding!!.shareButton.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(dialog).message.toString().endsWith(recorder.fileName))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        RecorderScreen.waitFor { recorder.viewModel.recorder == null && toast() == "Recording stopped." }
        assertEquals("Recording stopped.", toast())
        assertEquals(View.GONE, recorder.binding!!.stopButton.visibility)
    }

    @Test
    fun volumeDialogSetsThePlayerVolumeAndTheKeyboardsPlayAtTheInstrumentVolume() {
        val (activity, recorder) = RecorderScreen.open()
        // deleteButton opens the volume dialog; its custom view is a LinearLayout with the player
        // SeekBar at child 1 and the instrument SeekBar at child 3.
        recorder.binding!!.deleteButton.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val layout = dialog.findViewById<android.widget.FrameLayout>(android.R.id.custom).getChildAt(0) as LinearLayout
        (layout.getChildAt(1) as SeekBar).progress = 40
        (layout.getChildAt(3) as SeekBar).progress = 30
        // Progress maps to a fraction, 40 giving 0.4, and applies as the bar moves, before OK is
        // pressed.
        assertEquals(0.4f, recorder.leftVolume)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Back to Home, then to the instrument screen; the test waits until SoundPlayer's volume
        // is no longer 1.
        activity.onBackPressedDispatcher.onBackPressed()
        StartFlow.idle()
        activity.findViewById<TextView>(galremex.music.instrument.R.id.galremex).performClick()
        RecorderScreen.waitFor { SoundPlayer.getInstance().leftVolume != 1f }
        val keyboard = activity.findViewById<View>(galremex.music.instrument.R.id.keyboard)
        // A touch low on the keyboard near its left edge is expected to play pianika_1 at the
        // instrument volume, 30 giving 0.3.
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, keyboard.width / 38f, keyboard.height * 0.9f, 0))
        val played = shadowOf(SoundPlayer.getInstance().soundPool).getResourcePlaybacks(galremex.music.instrument.R.raw.pianika_1)
        assertEquals(0.3f, played.single().leftVolume, 0.001f)
    }

    @Test
    fun tourShowsOnceAndSkipEndsIt() {
        val (activity, recorder) = RecorderScreen.open(tourDone = false)
        // With the tour flag false, the first balloon shows as soon as the recorder opens.
        val balloon = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(balloon.isShowing)
        assertEquals("New recording", balloon.contentView.findViewById<TextView>(R.id.title_text_view).text)
        balloon.contentView.findViewById<View>(R.id.skip_button).performClick()
        StartFlow.idle()
        assertFalse(balloon.isShowing)
        // Skip stores doneTooltip as true, so reopening the recorder shows no new popup: the
        // latest popup is still this same balloon.
        assertTrue(recorder.dataSession.preferences().getBoolean("doneTooltip", false))
        activity.onBackPressedDispatcher.onBackPressed()
        StartFlow.idle()
        activity.findViewById<TextView>(galremex.music.instrument.R.id.voiceRecorder).performClick()
        StartFlow.idle()
        assertTrue(balloon === shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow)
    }

    @Test
    fun gotItWalksTheSixTourStepsAndCloseEndsIt() {
        val (_, recorder) = RecorderScreen.open(tourDone = false)
        val titles = mutableListOf<String>()
        // Each got-it click closes the current balloon and shows the next, so the latest popup is
        // read afresh each round.
        repeat(6) {
            val balloon = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            titles += balloon.contentView.findViewById<TextView>(R.id.title_text_view).text.toString()
            balloon.contentView.findViewById<View>(R.id.got_it_button).performClick()
            StartFlow.idle()
        }
        assertEquals(listOf("New recording", "Notes", "Songs", "Save", "Pause", "Finish"), titles)
        assertTrue(recorder.dataSession.preferences().getBoolean("doneTooltip", false))
    }

    @Test
    fun homeButtonGoesToHomeWithTheBannerBack() {
        val (activity, recorder) = RecorderScreen.open()
        // Home leaves the recorder, and the ad banner is expected visible again on Home.
        recorder.binding!!.homeButton.performClick()
        StartFlow.idle()
        assertTrue(StartFlow.currentScreen(activity) is HomeFragment)
        assertEquals(View.VISIBLE, activity.binding.adMobView.visibility)
    }

    @Test
    fun closeButtonLeavesForThePreviousScreen() {
        val (activity, recorder) = RecorderScreen.open()
        recorder.binding!!.closeButton.performClick()
        StartFlow.idle()
        assertTrue(StartFlow.currentScreen(activity) is HomeFragment)
    }

    @Test
    fun songListButtonAsksForStorageFirst() {
        val (activity, recorder) = RecorderScreen.open()
        // The song list needs audio storage, so the first click asks for READ_MEDIA_AUDIO.
        recorder.binding!!.filePickerButton.performClick()
        StartFlow.idle()
        assertEquals(listOf(Manifest.permission.READ_MEDIA_AUDIO),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun notesButtonOpensTheNotesOnce() {
        val (activity, recorder) = RecorderScreen.open()
        val notes = recorder.binding!!.notesButton
        // The notes button disables itself on click, so the notes open only once, and is enabled
        // again after 500 ms of looper time.
        notes.performClick()
        StartFlow.idle()
        assertFalse(notes.isEnabled)
        assertTrue(activity.supportFragmentManager.fragments.any { it is NotesFragment })
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        assertTrue(notes.isEnabled)
    }

    @Test
    fun navBarTakesTheGivenColourAndADetachedNetworkCheckIsFalse() {
        val (activity, recorder) = RecorderScreen.open()
        recorder.updateNavBarColorRes(android.R.color.holo_red_dark)
        assertEquals(activity.getColor(android.R.color.holo_red_dark), activity.window.navigationBarColor)
        // A fresh fragment that was never attached is given a null context and must report no
        // network.
        assertFalse(VoiceRecordFragmentHorizontalZaif().isNetworkAvailable(null))
    }

    @Test
    fun feedbackDialogRefusesEmptyTextAndMailsTheRest() {
        val (activity, recorder) = RecorderScreen.open()
        recorder.showFeedbackDialog("id1", "device")
        val dialog = ShadowDialog.getLatestDialog()
        // An empty submit only shows a toast and keeps the dialog open.
        dialog.findViewById<Button>(R.id.btn_submit).performClick()
        assertEquals("Please write your feedback.", toast())
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.et_email).text = "good app"
        dialog.findViewById<Button>(R.id.btn_submit).performClick()
        assertFalse(dialog.isShowing)
        // Sending starts a chooser whose EXTRA_INTENT is the mail, its subject Feed Back followed
        // by the first argument.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals("Feed Back id1", mail.getStringExtra(android.content.Intent.EXTRA_SUBJECT))
    }
}
