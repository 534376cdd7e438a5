package callbacks

import app.binding.Audio1ViewModelProvider
import galremex.music.instrument.ui.fragment.PianikaFragmentAudio1

/** Audio1's view-model store and factory producers (Audio1ViewModelProvider), typed for ViewModelLazy, under the name the screen uses. */
class Audio1ViewModelProducer<T>(fragment: PianikaFragmentAudio1, kind: Int) : () -> T {
    private val provider = Audio1ViewModelProvider(fragment, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = provider() as T
}
