/*
 * A single callback with no arguments; the caller decides when setup counts as done.
 */
package startup

/** A screen told when its start-up work is done. */
interface InitCallback {
    fun onInitialized()
}
