package audio

import sound.recorder.widget.listener.PlayerStopListener

/** The open song sheet, told when the widget's player starts or stops; it sets itself while its view exists. */
object AudioPlayerHolder {
    @JvmField var listener: PlayerStopListener? = null
}
