/*
 * A fold step that counts context elements, adding one per element.
 */
package flow.collect

import kotlin.coroutines.CoroutineContext

internal object ElementCounter : Function2<Int, CoroutineContext.Element, Int> {
    override fun invoke(acc: Int, element: CoroutineContext.Element): Int {
        return acc + 1 // Increment count
    }
}
