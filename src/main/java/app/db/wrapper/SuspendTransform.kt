/*
 * Passes the ref's current element to the suspending block and returns its result.
 */
package app.db.wrapper

import kotlin.jvm.internal.Ref

suspend fun SuspendTransform(query: suspend (Any?) -> Any, fileSyncTaskData: Ref.ObjectRef<Any?>): Any {
    return query(fileSyncTaskData.element)
}
