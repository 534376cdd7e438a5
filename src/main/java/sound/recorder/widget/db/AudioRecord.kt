package sound.recorder.widget.db

/** The saved-recording row (app.data.AudioRecord) under the name the widget's Kotlin fragments import beside AppDatabase. */
typealias AudioRecord = app.data.AudioRecord
