package ads;

import android.app.Dialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import balloon.Balloon;
import dialogs.BaseDialog;
import host.HostActivity;
import launcher.ActivityLauncher;
import sheets.AppDialog;
import textfield.ClearTextDelegate;
import textfield.PasswordToggleDelegate;
import textfield.ToggleDelegate;

/**
 * The type decides how target is cast: 0 Dialog, 1 RecordFragment, 2 Balloon, 3 ClearTextDelegate,
 * 4 ToggleDelegate, 5 PasswordToggleDelegate, 6 AppDialog. A mismatched pair fails on click.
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
                HostActivity activity = fragment.getHostActivity();
                // Without a host activity, a message is shown instead of launching.
                if (activity != null) {
                    try {
                        ActivityLauncher.launch(activity);
                    } catch (Exception e) {
                        // Launch errors are shown to the user. String.valueOf turns a null message
                        // into "null".
                        fragment.showMessage(String.valueOf(e.getMessage()));
                    }
                } else {
                    fragment.showMessage("Activity is not available");
                }
                return;
            }
            case 2: {
                Balloon balloon = (Balloon) this.target;
                // The balloon closes on click only when its builder enables dismissOnClick.
                if (balloon.builder.dismissOnClick) {
                    balloon.dismiss();
                }
                return;
            }
            case 3: {
                ClearTextDelegate delegate = (ClearTextDelegate) this.target;
                EditText editText = delegate.editText;
                // Without an EditText, nothing happens, not even the icon refresh.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // The end icon is refreshed even when getText returned null.
                    delegate.refreshEndIcon();
                }
                return;
            }
            case 4:
                ((ToggleDelegate) this.target).toggle();
                return;
            case 5: {
                PasswordToggleDelegate delegate = (PasswordToggleDelegate) this.target;
                TextView editText = delegate.editText;
                if (editText != null) {
                    // The cursor position is saved before the toggle and restored after it. A
                    // negative value, meaning no selection, is not restored.
                    int selectionEnd = editText.getSelectionEnd();
                    TextView current = delegate.editText;
                    // toggle between hidden and visible password text, keeping the cursor
                    if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        delegate.editText.setTransformationMethod(null);
                    } else {
                        delegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        delegate.editText.setSelection(selectionEnd);
                    }
                    delegate.refreshEndIcon();
                }
                return;
            }
            case 6: {
                BaseDialog dialog = (AppDialog) this.target;
                try {
                    // Any exception from close is dropped, so this click never throws.
                    dialog.close();
                } catch (Exception e) {
                    // ignored
                }
                return;
            }
            default:
                ((com.google.android.material.datepicker.k_2) this.target).a0();
                throw null;
        }
    }
}
