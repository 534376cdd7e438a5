/*
 * Handles a click on a tip balloon: it dismisses the balloon in holder, then either posts the next
 * tip, shows holder2's balloon above thirdAnchor, or ends the tips by calling fragment.V() and
 * closing DataSession.
 */
package ads

import android.view.View
import android.widget.ImageView
import com.skydoves.balloon.Balloon
import binding.MenuBinding
import kotlin.jvm.internal.Ref
import settings.DataSession
import sdk.RecordingWidgetConfig
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif

class ActionClickListener(
    private val holder: Ref.ObjectRef<*>,
    private val state: RecordingWidgetConfig,
    private val binding: MenuBinding,
    private val holder2: Ref.ObjectRef<*>,
    private val fragment: VoiceRecordFragmentHorizontalZaif,
    private val holder3: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        (holder.element as Balloon).dismiss()
        // The flags are checked in order, so showNextTip wins when both are set, and with neither
        // set the sequence ends.
        when {
            // Kind 3 falls to ViewUpdateRunnable's else branch, so holder3's balloon is shown
            // above fourthAnchor.
            state.showNextTip -> {
                (binding.firstAnchor as ImageView).post(ViewUpdateRunnable(holder3, binding, 3))
            }

            state.showAnchorTip -> {
                (holder2.element as Balloon).showAlignTop(binding.thirdAnchor as ImageView)
            }

            else -> {
                fragment.V()
                DataSession.close()
            }
        }
    }
}
