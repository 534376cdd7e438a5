/*
 * Maps key events to named samples in the shared SoundPlayer: a press plays and a release pauses
 * the sample named after the key, so key 3 uses "pianika_dua_3".
 */
package input

import app.sound.SoundPlayer
import galremex.music.instrument.pianikaaudio1.keyboard.PianoKeyBoardAudio1

/**
 * Kind 10: the second pianika keyboard's keys. Key N plays the "pianika_dua_N" sample loaded at
 * the splash, at the player's volume; releasing the key stops it.
 */
class KeyEventListener(val kind: Int) : PianoKeyBoardAudio1.KeyListener {
    override fun onKeyPressed(key: Int) = SoundPlayer.getInstance().playSound("pianika_dua_$key")

    override fun onKeyReleased(key: Int) = SoundPlayer.getInstance().pauseSound("pianika_dua_$key")
}
