package flow.collect

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/**
 * The cast exposes emit's suspend continuation as an explicit third parameter.
 */
internal object EmitReferenceHolder {
    // Lets emit be called with an explicit continuation
    @Suppress("UNCHECKED_CAST")
    val emitReference: Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?> =
        EmitReference.function as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
}
