/*
 * Holds one note's fields. The text constructor builds a note from database columns, and content
 * is an alias of note, so writing either changes both.
 */
package data

/**
 * A note. Local notes keep their row id and store a whole Note as Gson JSON in the body column;
 * cloud notes come from Firestore documents (note, title, docTime).
 */
class Note() {
    var id: Int = 0
    var note: String? = null
    var title: String? = null
    var timestamp: String? = null

    /** The body under the name the notes fragment uses. */
    var content: String?
        get() = note
        set(value) {
            note = value
        }

    /** The widget sheets' form: an id as text, the body, when it was made, the title. */
    constructor(id: String, note: String?, timestamp: String?, title: String?) : this() {
        // Id text that is not a number, such as "abc", becomes 0, and "12" becomes 12.
        this.id = id.toIntOrNull() ?: 0
        this.note = note
        this.timestamp = timestamp
        this.title = title
    }
}
