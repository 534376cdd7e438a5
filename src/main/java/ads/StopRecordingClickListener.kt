/*
 * Ends a tip sequence on click. It dismisses the balloon in holder, calls fragment.V() and then
 * closes DataSession, the same steps as ActionClickListener's last branch.
 */
package ads

import android.view.View
import com.skydoves.balloon.Balloon
import kotlin.jvm.internal.Ref
import settings.DataSession
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif

class StopRecordingClickListener(
    private val holder: Ref.ObjectRef<*>,
    private val fragment: VoiceRecordFragmentHorizontalZaif,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        (holder.element as Balloon).dismiss()
        fragment.V()
        DataSession.close()
    }
}
