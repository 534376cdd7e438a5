package ads

import android.widget.ImageView
import binding.MenuBinding
import kotlin.jvm.internal.Ref

class ViewUpdateRunnable(
    private val holder: Ref.ObjectRef<Any?>,
    private val binding: MenuBinding,
    private val kind: Int
) : Runnable {
    override fun run() {
        // kind picks the anchor: 0 first, 1 second, 2 third, any other value fourth.
        // holder.element is read when this runs, not when it is posted.
        when (kind) {
            0 -> S4.m_2.n(holder.element as S4.m_2, binding.firstAnchor as ImageView)
            1 -> S4.m_2.n(holder.element as S4.m_2, binding.secondAnchor as ImageView)
            2 -> S4.m_2.n(holder.element as S4.m_2, binding.thirdAnchor as ImageView)
            else -> S4.m_2.n(holder.element as S4.m_2, binding.fourthAnchor as ImageView)
        }
    }
}
