/*
 * Builds a NoteModel from JSON text with a new Gson instance on every call.
 */
package json

import com.google.gson.Gson
import note.NoteModel

/** Reads a NoteModel from its JSON text. */
class JsonParser {
    fun parse(json: String?): NoteModel = Gson().fromJson(json, NoteModel::class.java)
}
