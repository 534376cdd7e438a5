/*
 * Carries a ConnectionWrapper inside a coroutine context under one shared Key. fold passes only
 * this element to the operation, while get, minusKey and plus keep the default single-element
 * behaviour.
 */
package app.db.wrapper

import Y2.e_2
import kotlin.coroutines.CoroutineContext

class ConnectionWrapperElement(val connectionWrapper: ConnectionWrapper) : CoroutineContext.Element {

    companion object {
        @JvmField
        val Key = e_2(3)
    }

    /**
     * Every instance reports the same companion Key, so adding a second element replaces the first
     * in a context.
     */
    override val key: CoroutineContext.Key<*>
        get() = Key

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = operation(initial, this)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = super.get(key)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = super.minusKey(key)

    override fun plus(context: CoroutineContext): CoroutineContext = super.plus(context)
}
