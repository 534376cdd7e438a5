/*
 * Shares one compiled SQL statement between callers. The first caller to acquire gets the lazily
 * compiled statement and marks it as in use. Callers that acquire while it is in use get freshly
 * compiled statements, and release frees only the shared one.
 */
package app.support

import app.sqlite.SqliteStatement
import java.util.concurrent.atomic.AtomicBoolean

abstract class SharedSqlStatement(@JvmField val database: SupportDatabase) {
    @JvmField
    val running = AtomicBoolean(false)

    @JvmField
    val statement: Lazy<Any?> = lazy(ProviderFunction(this, 0))

    // Hands out the cached statement while it is free, otherwise compiles a new one.
    fun acquire(): SqliteStatement {
        database.assertNotMainThread()
        // Only the caller that flips running from false to true gets the shared statement.
        val shared = running.compareAndSet(false, true)
        return if (shared) {
            statement.value as SqliteStatement
        } else {
            val sql = createQuery()
            database.assertNotMainThread()
            database.assertNotSuspendingTransaction()
            database.openHelper().writableDatabase().compileStatement(sql)
        }
    }

    @JvmName("release")
    fun release(statement: SqliteStatement) {
        // Releasing a statement that is not the shared one leaves running unchanged.
        if (statement === this.statement.value) {
            running.set(false)
        }
    }

    abstract fun createQuery(): String
}
