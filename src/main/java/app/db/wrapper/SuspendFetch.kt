/*
 * Stores the result of the pool's suspending acquire in the ref's element.
 */
package app.db.wrapper

import kotlin.jvm.internal.Ref

suspend fun SuspendFetch(ref: Ref.ObjectRef<Any?>, key: ConnectionPool) {
    ref.element = key.acquire()
}
