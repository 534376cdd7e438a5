/*
 * Zero-argument producer returning the activity's ViewModelStore for kind 0, its default creation
 * extras for kind 1 and its default provider factory for any other kind.
 */
package app.binding

import kotlin.jvm.internal.Lambda
import galremex.music.instrument.ui.fragment.SplashScreenFragment

class SplashFragmentViewModelProvider(val fragment: SplashScreenFragment, val kind: Int) :
    Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity()
                .viewModelStore
            1 -> fragment.requireActivity()
                .defaultViewModelCreationExtras
            else -> fragment.requireActivity()
                .defaultViewModelProviderFactory
        }
    }
}
