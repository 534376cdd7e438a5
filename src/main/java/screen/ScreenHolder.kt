/*
 * Has no storage of its own: reads and writes go straight to ViewHelper's shared field.
 */
package screen

import helpers.ViewHelper
import listeners.VolumeChangeListener

/** The keyboard screen the volume dialogs reach, under the name the basuri screen uses: ViewHelper.activeListener. */
object ScreenHolder {
    var current: VolumeChangeListener?
        get() = ViewHelper.activeListener
        set(value) { ViewHelper.activeListener = value }
}
