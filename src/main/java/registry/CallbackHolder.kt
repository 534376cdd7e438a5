/*
 * Forwards to SongListHolder's shared field, so both names set the same callback.
 */
package registry

import callbacks.SongListCallback
import sound.recorder.widget.holder.SongListHolder

/** The host screen that shows the song sheet, under the name the big keyboard screen uses: SongListHolder.callback. */
object CallbackHolder {
    fun setCallback(callback: SongListCallback?) {
        SongListHolder.callback = callback
    }
}
