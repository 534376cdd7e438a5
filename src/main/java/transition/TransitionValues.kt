/*
 * Pairs a view with a map of named values and an extras list. Equality and hashing use the view
 * and the map, ignoring extras.
 */
package transition

import android.view.View

class TransitionValues(val view: View) {

    val values = HashMap<String, Any?>()

    val extras = ArrayList<Any?>()

    override fun equals(other: Any?): Boolean {
        // The view is compared by reference, so copies of the same map on different views never
        // match.
        return other is TransitionValues && view === other.view && values == other.values
    }

    override fun hashCode(): Int {
        var result = view.hashCode()
        result = 31 * result + values.hashCode()
        return result
    }

    override fun toString(): String {
        var returnValue = ""
        returnValue += "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n"
        returnValue += "    view = $view\n"
        // No newline follows the header, so the first entry shares its line, e.g. "values:
        // alpha: 1.0".
        returnValue += "    values:"
        for (key in values.keys) {
            returnValue += "    " + key + ": " + values[key] + "\n"
        }
        return returnValue
    }
}
