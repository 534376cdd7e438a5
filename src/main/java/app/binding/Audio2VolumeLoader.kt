package app.binding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import galremex.music.instrument.ui.fragment.PianikaFragmentAudio2

suspend fun loadVolume(fragment: PianikaFragmentAudio2) {
    try {
        fragment.volume = fragment.preferences?.getFloat("volumeAudio", 1.0F) ?: 1.0F
        fragment.preferences?.getFloat("volumeMusic", 1.0F)
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            try {
                fragment.apply {
                    showErrorDialog(activity, e.message.toString())
                }
            } catch (e: Exception) {
                fragment.apply {
                    showErrorToast(e.message.toString())
                }
            }
        }
    }
}
