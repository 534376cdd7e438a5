/*
 * Shows the balloon in holder aligned on top of one of four MenuBinding anchors chosen by kind: 0
 * the first, 1 the second, 2 the third and any other value the fourth. Callers post it through a
 * view's message queue.
 */
package ads

import android.widget.ImageView
import com.skydoves.balloon.Balloon
import binding.MenuBinding
import kotlin.jvm.internal.Ref

class ViewUpdateRunnable(
    private val holder: Ref.ObjectRef<*>,
    private val binding: MenuBinding,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (holder.element as Balloon).showAlignTop(binding.firstAnchor as ImageView)
            1 -> (holder.element as Balloon).showAlignTop(binding.secondAnchor as ImageView)
            2 -> (holder.element as Balloon).showAlignTop(binding.thirdAnchor as ImageView)
            else -> (holder.element as Balloon).showAlignTop(binding.fourthAnchor as ImageView)
        }
    }
}
