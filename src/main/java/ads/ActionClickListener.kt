package ads

import android.view.View
import android.widget.ImageView
import binding.MenuBinding
import kotlin.jvm.internal.Ref
import settings.DataSession
import settings.RecordingWidgetConfig
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif

class ActionClickListener(
    private val holder: Ref.ObjectRef<Any?>,
    private val state: RecordingWidgetConfig,
    private val binding: MenuBinding,
    private val holder2: Ref.ObjectRef<Any?>,
    private val fragment: VoiceRecordFragmentHorizontalZaif,
    private val holder3: Ref.ObjectRef<Any?>
) : View.OnClickListener {
    override fun onClick(v: View) {
        (holder.element as S4.m_2).c()
        // The order matters: showNextTip takes priority over showAnchorTip. Only when both are
        // false does V() run and DataSession close.
        when {
            // The post goes through firstAnchor, but kind 3 makes the runnable use fourthAnchor.
            state.showNextTip -> {
                (binding.firstAnchor as ImageView).post(ViewUpdateRunnable(holder3, binding, 3))
            }

            state.showAnchorTip -> {
                S4.m_2.n(holder2.element as S4.m_2, binding.thirdAnchor as ImageView)
            }

            else -> {
                fragment.V()
                DataSession.close()
            }
        }
    }
}
