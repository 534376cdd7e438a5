package viewmodel

/** The keyboard screens' player view model (app.recorder.SoundRecorderViewModel) under the name they use. */
typealias PianikaViewModel = app.recorder.SoundRecorderViewModel
