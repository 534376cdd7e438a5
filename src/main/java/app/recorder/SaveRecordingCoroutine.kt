/*
 * Completes a recording in a fixed order: optionally rename the file, read its duration, insert an
 * AudioRecord row, then post the saved message. Because of this order, nothing is stored when the
 * rename fails. The duration read and the insert run on Dispatchers.IO and the message on Main.
 * Every exception, including the rename failure, is only logged.
 */
package app.recorder

import androidx.fragment.app.FragmentActivity
import app.data.AudioRecord
import java.util.Date
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sound.recorder.widget.db.AppDatabase

internal suspend fun SaveRecordingCoroutine(
    activity: FragmentActivity,
    saveEnabled: Boolean,
    directory2: String,
    fileName: String,
    directoryName: String,
    viewModel: SoundRecorderViewModel,
    outputFilePath: String
) {
    try {
        // One database instance per process.
        val database: AppDatabase = AppDatabase.get(activity)

        if (saveEnabled) {
            var stringBuilder: StringBuilder = StringBuilder()
            // No separator is inserted, so directory2 must end with one. Example: "/rec/" and
            // "take1" give "/rec/take1.mp3".
            val str: String = stringBuilder.append(directory2).append(fileName).append(".mp3").toString()
            val newFile = File(str)

            val stringBuilder2: StringBuilder = StringBuilder()
            // The file being renamed is looked up as directory2 + directoryName, again with no
            // separator added.
            val str2: String = stringBuilder2.append(directory2).append(directoryName).toString()
            val oldFile = File(str2)

            // renameTo returns false rather than throwing when it fails, so the failure is thrown
            // here: no record is stored for a file that is not there.
            if (!oldFile.renameTo(newFile)) throw IOException("Cannot rename $str2 to $str")
        }

        var dispatcher = Dispatchers.IO
        // An unreadable file makes ReadDurationCoroutine return "" instead of throwing, so the row
        // is still inserted, with an empty duration.
        val duration: String = withContext(dispatcher) {
            ReadDurationCoroutine(
                viewModel,
                outputFilePath
            )
        }
        withContext(dispatcher) {
            // The record is built from the current epoch-millisecond time, fileName,
            // outputFilePath and the formatted duration, in that argument order.
            database.audioRecordDao().insert(AudioRecord(Date().time, fileName, outputFilePath, duration))
        }

        var mainDispatcher = Dispatchers.Main
        withContext(mainDispatcher) {
            ShowMessageCoroutine(viewModel)
        }
    } catch (e: Exception) {
        val message: String? = e.message
        SoundRecorderViewModel.logError(message)
    }
}
