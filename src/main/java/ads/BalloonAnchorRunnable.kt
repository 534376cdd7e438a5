package ads

import com.skydoves.balloon.Balloon
import databinding.MenuBinding

/** Shows a tour balloon at the recorder's tip host (kind 0, the only kind used). */
class BalloonAnchorRunnable(
    private val balloon: Balloon,
    private val binding: MenuBinding,
    private val kind: Int
) : Runnable {
    override fun run() {
        balloon.showAlignTop(binding.tipHost)
    }
}
