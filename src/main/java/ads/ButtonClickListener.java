package ads;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The type decides how target is cast: 0 Dialog, 1 RecordFragment, 6 a dialog fragment. A mismatched
 * pair fails on click.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final int type;

    public final Object target;

    public ButtonClickListener(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((Dialog) this.target).dismiss();
                return;
            case 1: {
                RecordFragment fragment = (RecordFragment) this.target;
                FragmentActivity activity = fragment.getHostActivity();
                // Without a host activity, a message is shown instead of going back.
                if (activity != null) {
                    try {
                        activity.getOnBackPressedDispatcher().onBackPressed();
                    } catch (Exception e) {
                        // Errors are shown to the user. String.valueOf turns a null message
                        // into "null".
                        fragment.showMessage(String.valueOf(e.getMessage()));
                    }
                } else {
                    fragment.showMessage("Activity is not available");
                }
                return;
            }
            case 6: {
                DialogFragment dialog = (DialogFragment) this.target;
                try {
                    // Any exception from dismiss is dropped, so this click never throws.
                    dialog.dismiss();
                } catch (Exception e) {
                    // ignored
                }
                return;
            }
        }
    }
}
