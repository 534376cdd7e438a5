/*
 * Forwards basuri hole events to the shared SoundPlayer: pressing hole N plays "basuri_N" and
 * lifting pauses it, so hole 2 uses "basuri_2".
 */
package keys

import app.sound.SoundPlayer
import galremex.music.instrument.pianikabasuri.PianoKeyBoardBasuri

/**
 * Kind 9: the basuri's holes. Hole N plays the "basuri_N" sample loaded at the splash, at the
 * player's volume; lifting the finger stops it.
 */
class PianoKeyListener(val kind: Int) : PianoKeyBoardBasuri.KeyListener {
    override fun onKeyPressed(key: Int) = SoundPlayer.getInstance().playSound("basuri_$key")

    override fun onKeyReleased(key: Int) = SoundPlayer.getInstance().pauseSound("basuri_$key")
}
