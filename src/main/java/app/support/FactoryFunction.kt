/*
 * Produces one of a fixed set of values with no input, choosing the branch by the kind number
 * given at construction. The values include a constant, reflective handles into SQLiteDatabase
 * internals, a main-thread Handler, a flow, a coroutine scope, a Z_2 instance and a built factory.
 * Each call runs its branch again, so the branches that create objects return a new instance every
 * time.
 */
package app.support

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Z_2
import app.coroutines.CoroutineLauncher
import app.coroutines.DispatcherHolder
import app.dispatch.MainDispatcherHolder
import app.factory.FactoryBuilder
import app.navhost.SavedStateHolderViewModel
import app.sqlite.SqliteReflection
import app.util.SharedHelpers
import java.lang.reflect.Method

// Creates a value without input; [kind] selects which one.
class FactoryFunction(@JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> java.lang.Boolean.TRUE
            1 -> {
                try {
                    // Looks up the hidden no-argument getThreadSession method and makes it
                    // accessible. Any failure, such as the method not existing, yields null
                    // instead of throwing.
                    val method = SQLiteDatabase::class.java
                        .getDeclaredMethod("getThreadSession")
                    method.isAccessible = true
                    method
                } catch (ignored: Throwable) {
                    null
                }
            }
            2 -> {
                try {
                    // The return type of the session method is searched for beginTransaction(int,
                    // SQLiteTransactionListener, int, CancellationSignal). A null session method
                    // or a failed lookup gives null.
                    val method = SqliteReflection.getThreadSessionMethod.value as Method?
                    val beginTransaction = method?.returnType?.getDeclaredMethod(
                        "beginTransaction",
                        Int::class.javaPrimitiveType,
                        SQLiteTransactionListener::class.java,
                        Int::class.javaPrimitiveType,
                        CancellationSignal::class.java
                    )
                    beginTransaction
                } catch (ignored: Throwable) {
                    null
                }
            }
            3 -> Handler(Looper.getMainLooper())
            4 -> SharedHelpers.createFlow(0, 7, null)
            5 -> {
                val dispatcher = DispatcherHolder.defaultDispatcher
                CoroutineLauncher.createScope(MainDispatcherHolder.dispatcher)
            }
            6 -> Z_2()
            else -> {
                // Registers MappingFunction(16) as the initializer for SavedStateHolderViewModel,
                // so the built factory creates that view model from view model extras.
                val builder = FactoryBuilder(1)
                builder.addInitializer(SavedStateHolderViewModel::class, MappingFunction(16))
                builder.build()
            }
        }
    }
}
