package Y5

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** kotlinx's Dispatchers under the name the ad glue and the recorder's loaders use. */
object N_2 {
    /** Dispatchers.IO. */
    @JvmField val b: CoroutineDispatcher = Dispatchers.IO
}
