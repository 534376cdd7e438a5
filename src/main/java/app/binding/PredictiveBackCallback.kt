package app.binding

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import holder.GameActivityHolder

/**
 * The fragment constructor starts enabled; the target constructor starts disabled.
 * Kind 1 (Home) leaves the app; the other screens go back up the nav graph, 7 (song list) with
 * the ad slots shown again.
 */
class PredictiveBackCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
    var kind: Int = 0
    var target: Any? = null

    constructor(kind: Int, fragment: Fragment) : this(true) {
        this.kind = kind
        this.target = fragment
    }

    constructor(target: Any, kind: Int) : this(false) {
        this.kind = kind
        this.target = target
    }

    override fun handleOnBackPressed() {
        val fragment = target as? Fragment ?: return
        when (kind) {
            1 -> fragment.requireActivity().finish()
            // Settings (kind 0) has no nav destination: its host's own back handling takes over.
            0 -> { isEnabled = false; fragment.requireActivity().onBackPressedDispatcher.onBackPressed() }
            // The song list hid the ad slots: they show again on the way back.
            7 -> {
                GameActivityHolder.activity?.setAdVisible(true)
                fragment.findNavController().navigateUp()
            }
            else -> fragment.findNavController().navigateUp()
        }
    }
}
