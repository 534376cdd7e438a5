/*
 * Process-wide slots that let the widget and its host screen reach each other without direct
 * references. Each object holds one nullable field, and the extra properties read and write that
 * same field, so setting any name changes all of them. Null means nobody is registered, and a
 * later set replaces the earlier value.
 */
package sound.recorder.widget.holder

import callbacks.PlayerCallbackHolder
import callbacks.RecorderListener
import callbacks.RecorderStopListener
import callbacks.SongListCallback

/** The host screen told of the widget's song player and title; the host sets it while it shows. */
object PlayerHolder {
    @JvmField var callback: PlayerCallbackHolder? = null
    /** callback under the name the widget variants use. */
    var C: PlayerCallbackHolder? get() = callback; set(value) { callback = value }
}

/** The host screen that shows the song sheet (its showFragment); the host sets it while it shows. */
object SongListHolder {
    @JvmField var callback: SongListCallback? = null
}

/** The host screen told when the widget's song stops; the host sets it while it shows. */
object StopListenerHolder {
    @JvmField var listener: RecorderStopListener? = null
}

/** The recorder widget now showing; it sets itself in onViewCreated. */
object RecorderHolder {
    @JvmField var listener: RecorderListener? = null
    /** listener under the names the widget variants use. */
    var c: RecorderListener? get() = listener; set(value) { listener = value }
    var recorderListener: RecorderListener? get() = listener; set(value) { listener = value }
}
