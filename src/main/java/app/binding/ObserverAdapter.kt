/*
 * Wraps a plain Kotlin function as a LiveData Observer and also exposes that function through
 * FunctionAdapter. Every kind branch in every method does the same thing, so kind has no effect on
 * behaviour.
 */
package app.binding

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(
    val kind: Int,
    val listener: (Any) -> Unit,
) : Observer<Any>, FunctionAdapter {
    /**
     * Each change is handed straight to the wrapped listener.
     */
    override fun onChanged(value: Any) = when (kind) {
        0 -> listener(value)
        1 -> listener(value)
        2 -> listener(value)
        3 -> listener(value)
        4 -> listener(value)
        5 -> listener(value)
        else -> listener(value)
    }

    /**
     * Equality follows the wrapped function: any Observer that is also a FunctionAdapter and
     * delegates to the same listener counts as equal. A fresh wrapper around a listener therefore
     * matches an earlier wrapper of that listener.
     */
    override fun equals(other: Any?): Boolean = when (kind) {
        0 -> other is Observer<*> && other is FunctionAdapter && listener == other.functionDelegate
        1 -> other is Observer<*> && other is FunctionAdapter && listener == other.functionDelegate
        2 -> other is Observer<*> && other is FunctionAdapter && listener == other.functionDelegate
        3 -> other is Observer<*> && other is FunctionAdapter && listener == other.functionDelegate
        4 -> other is Observer<*> && other is FunctionAdapter && listener == other.functionDelegate
        5 -> other is Observer<*> && other is FunctionAdapter && listener == other.functionDelegate
        else -> other is Observer<*> && other is FunctionAdapter && listener == other.functionDelegate
    }

    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0 -> listener
        1 -> listener
        2 -> listener
        3 -> listener
        4 -> listener
        5 -> listener
        else -> listener
    }

    /**
     * Hashes the listener alone, so adapters that are equal also hash alike and equals and
     * hashCode stay consistent in hash-based collections.
     */
    override fun hashCode(): Int = when (kind) {
        0 -> listener.hashCode()
        1 -> listener.hashCode()
        2 -> listener.hashCode()
        3 -> listener.hashCode()
        4 -> listener.hashCode()
        5 -> listener.hashCode()
        else -> listener.hashCode()
    }
}
