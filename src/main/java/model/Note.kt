package model

/** A note (data.Note) under the name the notes dialog's listeners use. */
typealias Note = data.Note
