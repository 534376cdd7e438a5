/*
 * Click handler that dismisses a Balloon, releases the fragment's resources, then calls
 * DataSession.close(); every type value runs these same three steps in this order.
 */
package ads;

import android.view.View;

import com.skydoves.balloon.Balloon;

import settings.DataSession;
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif;

public final class VoiceRecordClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick, though both branches do the same work, so its value does not
     * change what a click does.
     */
    public final int type;
    public final Balloon balloon;
    public final VoiceRecordFragmentHorizontalZaif fragment;

    public VoiceRecordClickListener(Balloon balloon, VoiceRecordFragmentHorizontalZaif voiceRecordFragmentHorizontalZaif, int type) {
        this.type = type;
        this.balloon = balloon;
        this.fragment = voiceRecordFragmentHorizontalZaif;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Balloon balloon = this.balloon;
                balloon.dismiss();
                VoiceRecordFragmentHorizontalZaif voiceRecordFragmentHorizontalZaif = this.fragment;
                voiceRecordFragmentHorizontalZaif.releaseResources();
                // A static call, so it does not depend on this listener's balloon or fragment.
                DataSession.close();
                return;
            default:
                Balloon balloon2 = this.balloon;
                balloon2.dismiss();
                VoiceRecordFragmentHorizontalZaif voiceRecordFragmentHorizontalZaif2 = this.fragment;
                voiceRecordFragmentHorizontalZaif2.releaseResources();
                DataSession.close();
                return;
        }
    }
}
