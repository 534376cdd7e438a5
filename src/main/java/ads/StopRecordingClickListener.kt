package ads

import android.view.View
import kotlin.jvm.internal.Ref
import settings.DataSession
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif

class StopRecordingClickListener(
    private val holder: Ref.ObjectRef<Any?>,
    private val fragment: VoiceRecordFragmentHorizontalZaif,
    private val kind: Int
) : View.OnClickListener {
    /**
     * Every click runs these three calls in this order, with DataSession closed last.
     */
    override fun onClick(v: View) {
        (holder.element as S4.m_2).c()
        fragment.V()
        DataSession.close()
    }
}
