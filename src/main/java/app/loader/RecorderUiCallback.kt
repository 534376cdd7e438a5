/*
 * Acts as one function object that turns LiveData values and dialog results into fragment UI
 * changes, with type picking the handler. setupRecorderUi wraps types 0, 1, 2, 3, 7, 8 and 9 in
 * ObserverAdapter for the view model's LiveData, the volume dialog uses 4 and 5, and the stop
 * dialog uses 6. Types 0–3 and the fallback expect a SingleUseValue and act only on what take()
 * returns. Every type except 6 casts its argument without a check, so a value of another type
 * throws ClassCastException.
 */
package app.loader

import androidx.lifecycle.viewModelScope
import app.recorder.SingleUseValue
import app.recorder.StopRecordingCoroutine as stopRecordingCoroutine
import audio.AudioDataHandler
import kotlinx.coroutines.launch
import registry.ListenerRegistry
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif

class RecorderUiCallback(
    private val target: VoiceRecordFragmentHorizontalZaif,
    private val type: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val event = value as SingleUseValue<*>
                // Acts only when take() yields true; false or null leave the UI unchanged.
                if (event.take() as Boolean? == true) {
                    target.showSnackbar(
                        1,
                        target.requireContext()
                            .getString(2131951941)
                            .toString()
                    )
                    target.showStoppedState()
                }
            }
            1 -> {
                val event = value as SingleUseValue<*>
                if (event.take() as Boolean? == true) target.showStoppedState()
            }
            2 -> {
                val event = value as SingleUseValue<*>
                // Any non-null string triggers this; its content is ignored and a fixed resource
                // string is shown instead.
                if (event.take() as String? != null) {
                    val text = target.requireContext().getString(2131951948)
                    target.showSnackbar(4, text)
                    target.showStoppedState()
                }
            }
            3 -> {
                val event = value as SingleUseValue<*>
                (event.take() as String?)?.let { snackbarText ->
                    target.showSnackbar(4, snackbarText)
                }
            }
            4 -> {
                // The left value is stored even when no player exists; with a player, it is
                // applied to both channels, e.g. 0.4f gives setVolume(0.4f, 0.4f).
                val volume = value as Float
                target.leftVolume = volume
                val playerInstance = target.viewModel.player
                playerInstance?.let {
                    try {
                        it.setVolume(volume, volume)
                    } catch (_: Exception) {}
                }
            }
            5 -> {
                val volume = value as Float
                target.rightVolume = volume
                (ListenerRegistry.onAudioData as AudioDataHandler?)?.onDataUpdated(volume)
            }
            6 -> {
                target.viewModel.viewModelScope.launch {
                    stopRecordingCoroutine(target.viewModel)
                }
            }

            7 -> {
                val isPlaying = value as Boolean?
                isPlaying?.let { playerState ->
                    when (playerState) {
                        true -> {
                            when {
                                target.viewModel.paused -> target.showIdleState()
                                target.viewModel.recorder == null -> target.showStoppedState()
                                else -> target.showRecordingState()
                            }
                        }
                        false -> target.showStoppedState()
                    }
                }
            }
            8 -> {
                // Unlike most types, the value is a plain Boolean?, not a SingleUseValue, so it is
                // read directly.
                if (value as Boolean? == true) {
                    target.showSnackbar(
                        1,
                        target.requireContext()
                            .getString(2131951943)
                            .toString()
                    )
                    target.showIdleState()
                }
            }
            else -> {
                // Reached by type 9, which setupRecorderUi binds to nameLive; a true value shows a
                // snackbar and the recording state.
                val event = value as SingleUseValue<*>
                if (event.take() as Boolean? == true) {
                    target.showSnackbar(
                        1,
                        target.requireContext()
                            .getString(2131951945)
                            .toString()
                    )
                    target.showRecordingState()
                }
            }
        }
    }
}
