package app.binding

import android.util.Log
import h0.P_2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The fragment constructor starts enabled; the target constructor starts disabled.
 */
class PredictiveBackCallback(enabled: Boolean) {
    var enabledChangedCallback: (() -> Unit)? = null
    var kind: Int = 0
    var target: Any? = null

    @JvmField
    var enabled: Boolean = enabled
    /**
     * CopyOnWriteArrayList allows iterating while entries are added or removed.
     */
    val cancellables = CopyOnWriteArrayList<Any>()

    constructor(kind: Int, fragment: h0.y_2) : this(true) {
        this.kind = kind
        this.target = fragment
    }

    constructor(target: Any, kind: Int) : this(false) {
        this.kind = kind
        this.target = target
    }

    /**
     * Only kind 9 reacts; every other kind ignores a cancelled back gesture.
     */
    fun onBackCancelled() {
        when (kind) {
            // Kind 9 cancels the fragment manager's pending back stack transition.
            9 -> {
                val loggable = Log.isLoggable("FragmentManager", 3)
                val supportFragmentManager = target as P_2
                if (loggable) {
                    Log.d("FragmentManager", "handleOnBackCancelled. PREDICTIVE_BACK = true fragment manager $supportFragmentManager")
                }
                if (Log.isLoggable("FragmentManager", 3)) {
                    Log.d("FragmentManager", "cancelBackStackTransition for transition " + supportFragmentManager.h)
                }
                val backStackRecord = supportFragmentManager.h
                // With no pending transition there is nothing to cancel.
                if (backStackRecord != null) {
                    backStackRecord.s = false
                    backStackRecord.d()
                    val transition = supportFragmentManager.h
                    val runnable = h0.r_2(supportFragmentManager, 1)
                    // q may still be null, so the list is created before the runnable is added.
                    if (transition.q == null) {
                        transition.q = ArrayList()
                    }
                    transition.q.add(runnable)
                    supportFragmentManager.h.e()
                    // i stays true only around the synchronous z(true) and E() calls, and h is
                    // cleared afterwards.
                    supportFragmentManager.i = true
                    supportFragmentManager.z(true)
                    supportFragmentManager.E()
                    supportFragmentManager.i = false
                    supportFragmentManager.h = null
                }
            }
            else -> return
        }
    }

    fun onBackStarted() {}

    /**
     * Going through this setter notifies enabledChangedCallback; writing the field directly skips
     * the notice.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        enabledChangedCallback?.invoke()
    }
}
