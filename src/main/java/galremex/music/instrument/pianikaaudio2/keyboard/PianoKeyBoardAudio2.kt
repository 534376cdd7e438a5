package galremex.music.instrument.pianikaaudio2.keyboard

import android.content.Context
import android.util.AttributeSet
import galremex.music.instrument.pianikaaudio1.keyboard.PianoKeyBoardAudio1

/** The second pianika screen's keyboard: the same 32 keys; its screen plays the other sample set. */
class PianoKeyBoardAudio2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PianoKeyBoardAudio1(context, attrs)
