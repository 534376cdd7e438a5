/*
 * Sets up the recorder fragment once its view exists: loads preferences off the main thread, shows
 * first-run tooltips, applies the stored widget colour and button visibility, then attaches
 * LiveData observers and click listeners. It reads binding!! and viewLifecycleOwner, so it must
 * run while the fragment's view is alive. After withContext returns, the remaining steps run on
 * the caller's dispatcher, which matters because views are touched there.
 */
package app.loader

import kotlinx.coroutines.Dispatchers
import ads.ButtonClickListener
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import app.binding.ObserverAdapter
import kotlinx.coroutines.withContext
import settings.DataSession
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif

internal suspend fun setupRecorderUi(target: VoiceRecordFragmentHorizontalZaif) {
    val context = target.requireContext()

    // Preferences load on Dispatchers.IO and must finish before dataSession and recordingWidget are read
    // below.
    withContext(Dispatchers.IO) {
        loadPrefs(target, context)
    }

    target.dataSession
    // Tooltips are shown only while "doneTooltip" is missing or false; a failure is logged and
    // setup continues.
    if (!DataSession.sharedPref.getBoolean("doneTooltip", false)) {
        try {
            target.displayBalloons(target.binding!!)
        } catch (ex: Exception) {
            target.logMessage(ex.message)
        }
    }

    val config = target.recordingWidget
    config?.let {
        try {
            val widgetJson = it.color
            // An empty colour leaves the default background; "#FF0000" tints the container red,
            // while "#12345" makes parseColor throw and only the toast appears.
            if (widgetJson.isNotEmpty()) {
                try {
                    ViewCompat.setBackgroundTintList(
                        target.binding!!.containerLayout,
                        ColorStateList.valueOf(Color.parseColor(widgetJson))
                    )
                } catch (_: IllegalArgumentException) {
                    target.showToast("Invalid color value: $widgetJson")
                }
            }
        } catch (_: Exception) { }
    }

    target.binding!!.closeButton.setOnClickListener(ButtonClickListener(target, 1))

    try {
        // Each button is visible only when its flag is exactly true, so a null config hides all
        // four.
        target.binding!!.notesButton.isVisible = config?.notesVisible == true
        target.binding!!.closeButton.isVisible = config?.closeVisible == true
        target.binding!!.filePickerButton.isVisible = config?.filePickerVisible == true
        target.binding!!.deleteButton.isVisible = config?.deleteVisible == true
    } catch (_: Exception) { }

    val owner = target.viewLifecycleOwner
    // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and are
    // added again when this runs for a new view.
    target.viewModel.resultLiveData.observe(owner, ObserverAdapter(5, RecorderUiCallback(target, 7)))
    target.viewModel.messageLiveData.observe(owner, ObserverAdapter(5, RecorderUiCallback(target, 8)))
    target.viewModel.nameLive.observe(owner, ObserverAdapter(5, RecorderUiCallback(target, 9)))
    target.viewModel.saveState.observe(owner, ObserverAdapter(5, RecorderUiCallback(target, 0)))
    target.viewModel.recordingStateData.observe(owner, ObserverAdapter(5, RecorderUiCallback(target, 1)))
    target.viewModel.fileListData.observe(owner, ObserverAdapter(5, RecorderUiCallback(target, 2)))
    target.viewModel.pathLiveData.observe(owner, ObserverAdapter(5, RecorderUiCallback(target, 3)))

    // These types are the contract with RecorderClickListener; changing one here changes which
    // branch that button runs.
    target.binding!!.recordButton.setOnClickListener(RecorderClickListener(target, 0))
    target.binding!!.pauseButton.setOnClickListener(RecorderClickListener(target, 1))
    target.binding!!.stopButton.setOnClickListener(RecorderClickListener(target, 2))
    target.binding!!.homeButton.setOnClickListener(RecorderClickListener(target, 3))
    target.binding!!.shareButton.setOnClickListener(RecorderClickListener(target, 4))
    target.binding!!.filePickerButton.setOnClickListener(RecorderClickListener(target, 5))
    target.binding!!.notesButton.setOnClickListener(RecorderClickListener(target, 6))
    // Type 7 has no branch of its own, so the delete button takes the final else branch, which
    // opens the volume dialog.
    target.binding!!.deleteButton.setOnClickListener(RecorderClickListener(target, 7))
}
