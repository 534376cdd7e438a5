package galremex.music.instrument.databinding

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

/** View binding of fragment_home: the background and the six buttons. */
class FragmentHomeBinding(
    val root: RelativeLayout,
    val imageBackgroundHome: ImageView,
    val galremex: TextView,
    val pianikaControl: TextView,
    val pianikaServer: TextView,
    val playMidi: TextView,
    val voiceRecorder: TextView,
    val yangqin: TextView,
)
