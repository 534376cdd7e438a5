/*
 * Turns any object into JSON text with one Gson instance reused across calls.
 */
package json

import com.google.gson.Gson

/** The launcher's JSON writer: Gson's toJson under the name it calls. */
class JsonSerializer {
    private val gson = Gson()

    fun serialize(src: Any?): String = gson.toJson(src)
}
