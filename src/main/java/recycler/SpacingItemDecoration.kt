package recycler

/** The note rows' spacing (NotesItemDecoration) under the name the widget's note sheets use. */
typealias SpacingItemDecoration = NotesItemDecoration
