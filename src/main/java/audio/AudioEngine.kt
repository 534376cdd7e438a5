package audio

/** The instrument sound player (app.sound.SoundPlayer) under the name the keyboard screens use. */
typealias AudioEngine = app.sound.SoundPlayer
