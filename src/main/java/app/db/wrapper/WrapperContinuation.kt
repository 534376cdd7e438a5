/*
 * Holds the suspended state of ConnectionManager.useConnection, with its fields keeping locals
 * between resumptions. The file-level Suppress lets the class extend the internal
 * ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.db.wrapper

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class WrapperContinuation(
    val owner: ConnectionManager, completion:
    Continuation<Any?>?
) : ContinuationImpl(completion) {

    var namespace: ConnectionPool? = null
    var callback: Ref.ObjectRef<*>? = null
    var transform: CoroutineContext? = null
    var cacheKey: Ref.ObjectRef<*>? = null
    var cacheLookup: Any? = null
    var loader: Any? = null
    var cacheHit: Boolean = false
    var value: Int = 0
    var result: Any? = null

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.result = `$result`
        // Setting the sign bit marks this call as a resumption, so useConnection reads its saved
        // state from this object instead of starting over.
        value = value or Int.MIN_VALUE
        return owner.useConnection(false, null, this)
    }
}
