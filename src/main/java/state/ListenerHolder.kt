/*
 * Stores nothing itself: reads and writes pass through to AppState's field, so both names always
 * agree.
 */
package state

/** The screen that gets the note picked in the cloud notes sheet, under the name the keyboard screens use: AppState.noteListener. */
object ListenerHolder {
    var listener: Any?
        get() = AppState.noteListener
        set(value) { AppState.noteListener = value }
}
