/*
 * Reads a media file's duration with MediaMetadataRetriever and formats it as zero-padded minutes
 * and seconds. Any failure is logged and yields an empty string. The function does not suspend and
 * blocks while reading; SaveRecordingCoroutine runs it inside withContext(Dispatchers.IO).
 */
package app.recorder

import android.media.MediaMetadataRetriever
import android.util.Log
import java.util.concurrent.TimeUnit

internal fun ReadDurationCoroutine(
    viewModel: SoundRecorderViewModel,
    outputFilePath: String,
): String {
    return try {
        val retriever: MediaMetadataRetriever =
            MediaMetadataRetriever()
        try {
            retriever.setDataSource(outputFilePath)
        } catch (e: Exception) {
            // The release below is skipped when the file cannot be read, so it runs here.
            retriever.release()
            throw e
        }
        val duration: String? =
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        retriever.release()
        // When the duration metadata is missing it counts as 0 ms, which gives "00:00". A
        // non-numeric value makes toLong throw, and the outer catch then returns "".
        val timeInMillisec = if (duration != null) {
            duration.toLong()
        } else {
            0L
        }
        var minutes: Long =
            TimeUnit.MILLISECONDS.toMinutes(timeInMillisec)
        // Example: 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, so the result is "02:05".
        // Minutes are not wrapped into hours, so 3 hours shows as "180:00".
        var seconds: Long =
            TimeUnit.MILLISECONDS.toSeconds(timeInMillisec) % 60
        val format: String =
            "%02d:%02d"
        var bytes: Array<Any> =
            (arrayOf(minutes, seconds))
        val formattedValue = String.format(format, *bytes)
        formattedValue
    } catch (e: Exception) {
        Log.d("error", e.message.toString())
        ""
    }
}
