package app.loader

import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif

/**
 * Supplies the hosting activity's view-model store, default creation extras or
 * default view-model factory, chosen by [kind].
 */
class ViewModelSupplier(
    private val fragment: VoiceRecordFragmentHorizontalZaif,
    private val kind: Int,
) : () -> Any {
    /**
     * Kind 0 gives the store, 1 the creation extras, anything else the factory; requireActivity
     * throws when the fragment has no activity.
     */
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
