/*
 * Supplies activity-scoped view-model parts for PianikaFragmentAudio2 as a no-argument function:
 * kinds 0 and 3 give the activity's ViewModelStore, and every other kind gives its default
 * factory. requireActivity throws when the fragment is detached.
 */
package app.binding

import kotlin.jvm.internal.Lambda
import galremex.music.instrument.ui.fragment.PianikaFragmentAudio2

class Audio2ViewModelProvider(
    val fragment: PianikaFragmentAudio2,
    val kind: Int
) : Lambda<Any>(0), Function0<Any> {
    override operator fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        2 -> fragment.requireActivity().defaultViewModelProviderFactory
        3 -> fragment.requireActivity().viewModelStore
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
