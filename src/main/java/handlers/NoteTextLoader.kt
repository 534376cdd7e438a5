/*
 * A suspend function object whose body writes the chosen note's text into
 * pianikaViewModel.progressView, which the basuri screen shows.
 */
package handlers

import data.Note
import galremex.music.instrument.ui.fragment.PianikaBasuriFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The note picked for the basuri screen becomes the note text it shows (empty for no note). */
class NoteTextLoader(
    val fragment: PianikaBasuriFragment,
    val note: Note?,
    val continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null note gives the empty string.
        fragment.pianikaViewModel.progressView.value = note?.note ?: ""
    }
}
