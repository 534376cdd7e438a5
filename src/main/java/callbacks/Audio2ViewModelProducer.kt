package callbacks

import app.binding.Audio2ViewModelProvider
import galremex.music.instrument.ui.fragment.PianikaFragmentAudio2

/** Audio2's view-model store and factory producers (Audio2ViewModelProvider), typed for ViewModelLazy, under the name the screen uses. */
class Audio2ViewModelProducer<T>(fragment: PianikaFragmentAudio2, kind: Int) : () -> T {
    private val provider = Audio2ViewModelProvider(fragment, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = provider() as T
}
