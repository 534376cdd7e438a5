/*
 * Runs the suspending block with the wrapper and returns its result unchanged.
 */
package app.db.wrapper

suspend fun SuspendInvoke(storageInfo: suspend (fileSyncDelegate: ConnectionWrapper) -> Any?, fileSyncStorage: ConnectionWrapper): Any? {
    return storageInfo(fileSyncStorage)
}
