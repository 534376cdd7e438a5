/*
 * Zero-argument producer returning the hosting activity's ViewModelStore, default creation extras
 * or default provider factory.
 */
package app.binding

import kotlin.jvm.internal.Lambda
import galremex.music.instrument.ui.fragment.PianikaKidsFragment

class KidsFragmentViewModelProvider(val fragment: PianikaKidsFragment, val kind: Int) :
    Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        // Kinds 0 and 3 give the store, 1 and 4 the extras, and 2 or any other value the factory.
        return when (kind) {
            0 -> fragment.requireActivity()
                .viewModelStore
            1 -> fragment.requireActivity()
                .defaultViewModelCreationExtras
            2 -> fragment.requireActivity()
                .defaultViewModelProviderFactory
            3 -> fragment.requireActivity()
                .viewModelStore
            4 -> fragment.requireActivity()
                .defaultViewModelCreationExtras
            else -> fragment.requireActivity()
                .defaultViewModelProviderFactory
        }
    }
}
