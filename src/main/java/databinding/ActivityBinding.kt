package databinding

/** The notes layout's binding (FragmentNoteBinding) under the name the notes fragments use. */
typealias ActivityBinding = FragmentNoteBinding
