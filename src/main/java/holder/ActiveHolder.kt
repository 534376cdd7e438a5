/*
 * Holds no state of its own; reads and writes pass straight through to AppState.noteListener.
 */
package holder

import state.AppState

/** The screen that gets the note picked in the cloud notes sheet, under the name the basuri screen uses: AppState.noteListener. */
object ActiveHolder {
    var fragment: Any?
        get() = AppState.noteListener
        set(value) { AppState.noteListener = value }
}
