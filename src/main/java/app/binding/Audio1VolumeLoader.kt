/*
 * Restores the stored instrument volume into the fragment and passes it to onVolumeChanged on the
 * main thread, while the preference read runs on the caller's dispatcher.
 */
package app.binding

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import galremex.music.instrument.ui.fragment.PianikaFragmentAudio1

/** Reads the saved volumes from the audio settings the screen opened (not its later colour file); the keys play at the instrument volume. */
suspend fun loadVolume(fragment: PianikaFragmentAudio1, preferences: SharedPreferences?) {
    try {
        // A missing key or null preferences both give 1.0; getFloat throws if the key holds a
        // non-float value, and that ends up in the catch.
        fragment.volume = preferences?.getFloat("volumeAudio", 1.0F) ?: 1.0F
        withContext(Dispatchers.Main) { fragment.onVolumeChanged(fragment.volume) }
        preferences?.getFloat("volumeMusic", 1.0F)
    } catch (e: Exception) {
        // Errors are reported on the main thread, and a toast is tried if the dialog itself fails.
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
