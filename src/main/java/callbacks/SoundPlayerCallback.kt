package callbacks

/** The tie between a SoundPlayer load and the view model that follows it (callback.LoadCallback), under the name the splash screen uses. */
typealias SoundPlayerCallback = callback.LoadCallback
