package holders

import callbacks.RecorderStopListener
import sound.recorder.widget.holder.StopListenerHolder

/** The host screen told when the widget's song stops, under the name the big keyboard screen uses: StopListenerHolder.listener. */
object ContextHolder {
    fun setFragment(listener: RecorderStopListener?) {
        StopListenerHolder.listener = listener
    }
}
