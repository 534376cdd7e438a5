package callbacks

/** The screens' back callback (app.binding.PredictiveBackCallback) under the name the keyboard screens use. */
typealias BackPressedHandler = app.binding.PredictiveBackCallback
