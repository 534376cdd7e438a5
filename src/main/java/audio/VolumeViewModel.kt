package audio

/** The instrument sounds' view model (app.sound.SoundPoolViewModel, which holds the playing volume) under the name the keyboard screens use. */
typealias VolumeViewModel = app.sound.SoundPoolViewModel
