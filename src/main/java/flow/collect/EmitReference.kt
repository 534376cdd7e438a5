package flow.collect

import kotlinx.coroutines.flow.FlowCollector

// Unbound reference to FlowCollector.emit
internal object EmitReference {
    /**
     * Unbound reference, so the collector is passed as the first argument.
     */
    val function = FlowCollector<Any?>::emit
}
