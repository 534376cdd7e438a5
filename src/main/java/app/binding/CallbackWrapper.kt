/*
 * Wraps a one-argument function as a LiveData Observer; every change, whatever the kind, is passed
 * straight to the function.
 */
package app.binding

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class CallbackWrapper<T>(
    val kind: Int,
    val function: (T) -> Unit,
) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        when (kind) {
            0 -> {
                function(value)
            }
            else -> {
                function(value)
            }
        }
    }

    /**
     * Equality and hash use only the wrapped function, so two wrappers of one function are equal.
     */
    override fun equals(other: Any?): Boolean = when {
        other is Observer<*> && other is FunctionAdapter ->
            function == other.getFunctionDelegate()
        else -> false
    }

    override fun hashCode(): Int = function.hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
