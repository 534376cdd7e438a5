/*
 * Forwards key presses to the shared SoundPlayer, playing "pianika_" plus the key number and
 * pausing the same name on release, so key 5 uses "pianika_5".
 */
package items

import app.sound.SoundPlayer
import galremex.music.instrument.pianikaaudio1.keyboard.PianoKeyBoardAudio1

/**
 * Kind 9: the first pianika keyboard's keys. Key N plays the "pianika_N" sample loaded at the
 * splash, at the player's volume; releasing the key stops it.
 */
class ItemClickListener(val kind: Int) : PianoKeyBoardAudio1.KeyListener {
    override fun onKeyPressed(key: Int) = SoundPlayer.getInstance().playSound("pianika_$key")

    override fun onKeyReleased(key: Int) = SoundPlayer.getInstance().pauseSound("pianika_$key")
}
