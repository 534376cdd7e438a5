/*
 * One click-listener class serves every recorder button, and the integer type given at
 * construction picks the action; setupRecorderUi gives 0 through 7 to the record, pause, stop,
 * home, share, file-picker, notes and delete buttons. An action either launches a recorder suspend
 * function in the view model's scope, checks a runtime permission and hands it to one of the
 * fragment's launchers, or opens a dialog or fragment. The stop and volume dialogs report back
 * through RecorderUiCallback instances. Several branches catch exceptions and show a toast or
 * ignore them, so a failed step does not end in a crash from the click.
 */
package app.loader

import android.Manifest
import android.content.Context
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.notes.NoteEditDialogFragment
import app.notes.NotesFragment
import app.recorder.PauseRecordingCoroutine as pauseRecordingCoroutine
import app.recorder.ResumeRecordingCoroutine as resumeRecordingCoroutine
import app.dialog.RecorderDialogs
import holder.GameActivityHolder
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.launch
import sound.recorder.widget.R
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif

/**
 * type is fixed for the life of the listener; values outside 0–6 all take the final else branch.
 */
class RecorderClickListener(
    private val target: VoiceRecordFragmentHorizontalZaif,
    private val type: Int,
) : View.OnClickListener {
    /**
     * The clicked view is ignored, so only type decides what happens.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                when (Build.VERSION.SDK_INT) {
                    // On API 26 and 27, recording is never started from here; only a toast with a
                    // resource string is shown.
                    26, 27 -> {
                        // If activity is null, toString on the null result gives the literal text
                        // "null" as the toast.
                        target.showToast(target.activity?.getString(2131951711).toString())
                    }
                    else -> {
                        // A paused session is resumed rather than restarted, so the permission
                        // check runs only when not paused.
                        when (target.viewModel.paused) {
                            true -> {
                                target.viewModel.viewModelScope.launch {
                                    resumeRecordingCoroutine(target.viewModel)
                                }
                            }

                            false -> {
                                // requireContext throws when the fragment is detached; the catch
                                // drops the click in that case.
                                try {
                                    when (
                                        ContextCompat.checkSelfPermission(
                                            target.requireContext(),
                                            Manifest.permission.RECORD_AUDIO
                                        )
                                    ) {
                                        // 0 equals PackageManager.PERMISSION_GRANTED, so a granted
                                        // microphone permission goes to showPermissionDialog, and
                                        // any other result asks the user through
                                        // micPermissionLauncher.
                                        0 -> target.showPermissionDialog()
                                        else -> target.micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                                    }
                                } catch (_: Exception) {}
                            }
                        }
                    }
                }
            }
            1 -> {
                // Launched in viewModelScope, so the pause runs even after the click returns and
                // is cancelled only when the view model is cleared.
                target.viewModel.viewModelScope.launch {
                    pauseRecordingCoroutine(target.viewModel)
                }
            }
            2 -> {
                try {
                    // If stopping throws, the message is toasted and the return skips the note
                    // dialog, so the note editor opens only after stopRecording completes
                    // normally.
                    target.viewModel.stopRecording()
                } catch (ex: Exception) {
                    target.showToast(ex.message.toString())
                    return
                }
                try {
                    // The editor gets the fragment's current dirPath and fileName, so those must
                    // still name the recording when this runs.
                    NoteEditDialogFragment(
                        target.dirPath,
                        target.fileName,
                        target
                    ).show(
                        target.requireActivity().supportFragmentManager,
                        target.TAG
                    )
                } catch (_: Exception) {}
            }
            3 -> {
                if (target.activity != null) {
                    try {
                        // If navigate throws, the ad-visibility call is skipped and only the toast
                        // appears.
                        NavHostFragment.findNavController(target).navigate(R.id.HorizontalFragment, null)
                        GameActivityHolder.activity?.setAdVisible(false)
                    } catch (ex: Exception) {
                        target.showToast(ex.message.toString())
                    }
                } else {
                    target.showToast("Activity is not available")
                }
            }
            4 -> {
                try {
                    target::class.java
                } catch (ex: Exception) {
                    target.showToast(ex.message.toString())
                    return
                }
                try {
                    // Callback type 6 launches StopRecordingCoroutine in the view model's scope
                    // when the dialog reports back.
                    RecorderDialogs.showStopDialog(
                        target.requireContext(),
                        target.activity?.getString(2131951771).toString(),
                        target.activity?.getString(2131952011).toString(),
                        target.dirPath,
                        target.fileName,
                        RecorderUiCallback(target, 6)
                    )
                } catch (_: Exception) {}
            }
            5 -> {
                when {
                    Build.VERSION.SDK_INT >= 33 -> {
                        when (
                            ContextCompat.checkSelfPermission(
                                target.requireContext(),
                                Manifest.permission.READ_MEDIA_AUDIO
                            )
                        ) {
                            // With the permission granted the song list opens; otherwise
                            // audioPermissionLauncher requests the permission.
                            0 -> target.openSongList()
                            else -> target.audioPermissionLauncher.launch(Manifest.permission.READ_MEDIA_AUDIO)
                        }
                    }
                    else -> {
                        // Below API 33 the legacy storage permission governs audio files, which is
                        // why READ_MEDIA_AUDIO is only checked on 33 and above.
                        when (
                            ContextCompat.checkSelfPermission(
                                target.activity as Context,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                        ) {
                            0 -> target.openSongList()
                            else -> target.audioPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                }
            }
            6 -> {
                // The button is disabled first so repeated taps cannot open several notes
                // fragments before the first is shown.
                target.binding!!.notesButton.isEnabled = false
                when (val localActivity = target.activity) {
                    null -> {
                        // Without an activity nothing is shown, so the button is re-enabled
                        // immediately instead of after the delay.
                        target.binding!!.notesButton.isEnabled = true
                        target.showToast("Activity is not available")
                    }
                    else -> {
                        try {
                            NotesFragment().show(
                                localActivity.supportFragmentManager,
                                target.TAG
                            )
                        } catch (ex: Exception) {
                            target.showToast(ex.message.toString())
                        } finally {
                            // Runs whether show succeeded or threw; a tap at time t leaves the
                            // button disabled until about t + 500 ms.
                            target.binding!!.notesButton.postDelayed(
                                { target.binding!!.notesButton.isEnabled = true },
                                500L
                            )
                        }
                    }
                }
            }
            else -> {
                target::class.java
                try {
                    // The volume dialog opens only when isReady is true; false leaves the click
                    // with no effect.
                    when (target.isReady()) {
                        true -> {
                            // Callback 4 stores the left volume and applies it to the player,
                            // callback 5 stores the right volume and forwards it to the registered
                            // audio handler.
                            RecorderDialogs.showVolumeDialog(
                                target.requireContext(),
                                target.leftVolume,
                                target.rightVolume,
                                RecorderUiCallback(target, 4),
                                RecorderUiCallback(target, 5)
                            )
                        }
                        false -> { /* no-op */ }
                    }
                } catch (ex: Exception) {
                    target.showToast(ex.message.toString())
                }
            }
        }
    }
}
