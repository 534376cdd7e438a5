/*
 * Holds the context weakly so that the pending task does not keep it alive. If the context has
 * been collected by the time the task runs, the callback is skipped.
 */
package task

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation

/** Runs the callback with the context, unless the context is gone by then. */
class ContextCallbackTask(
    val callback: (Context) -> Unit,
    val reference: WeakReference<Context>,
    val continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        reference.get()?.let { callback(it) }
    }
}
