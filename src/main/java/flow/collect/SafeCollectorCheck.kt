/*
 * A fold step over the emitting coroutine's context that checks it against the collector's
 * collectContext. A matching element adds one. A non-Job element that differs from the stored one
 * returns Int.MIN_VALUE. For the Job, the emitting job's ChildJob parents are walked until the
 * collecting job is reached; failing that, it throws.
 */
package flow.collect

import heap.ChildJob
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

internal class SafeCollectorCheck(
    val collector: SafeCollector<*>
) : Function2<Int, CoroutineContext.Element, Int> {
    override fun invoke(acc: Int, element: CoroutineContext.Element): Int {
        val key = element.key
        val ctxElement = collector.collectContext[key]
        if (key === Job) {
            var parent: Job? = element as Job?
            while (parent != null && parent !== ctxElement && parent is ChildJob) {
                parent = parent.parent
            }
            if (parent !== ctxElement) {
                error(
                    "Flow invariant is violated:\n" +
                            "\t\tEmission from another coroutine is detected.\n" +
                            "\t\tChild of $parent, expected child of $ctxElement.\n" +
                            "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                            "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                )
            }
            // The Job counts only when collectContext holds a job.
            return if (ctxElement == null) acc else acc + 1
        }
        return if (element !== ctxElement) Int.MIN_VALUE else acc + 1
    }
}
