/*
 * Returns the host activity's view-model store when delegateKind is 0, its default creation extras
 * when it is 1, and its default factory for any other value; each invoke calls requireActivity, so
 * the fragment must be attached.
 */
package app.loader

import sound.recorder.widget.ui.fragment.FragmentListSong

class FragmentViewModelSupplier(private val fragment: FragmentListSong, private val delegateKind: Int) : Function0<Any> {
    override fun invoke(): Any = when (delegateKind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
