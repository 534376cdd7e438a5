/*
 * Bridges platform window-insets dispatch to a CompatInsetsCallback. Each WindowInsets is wrapped
 * in WindowInsetsCompat, and the last set passed on is remembered. Below API 30 the listener also
 * stores the raw insets on the view and refreshes view state through ViewCompatHelper after each
 * new set.
 */
package app.compat.view;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class CompatInsetsListener implements View.OnApplyWindowInsetsListener {
    public final View view;
    public final CompatInsetsCallback compatListener;
    public WindowInsetsCompat lastInsets;

    public CompatInsetsListener(View view, CompatInsetsCallback compatListener) {
        this.view = view;
        this.compatListener = compatListener;
        this.lastInsets = null;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        WindowInsetsCompat compat = WindowInsetsCompat.wrap(v, insets);
        int i = Build.VERSION.SDK_INT;
        CompatInsetsCallback compatListener = this.compatListener;
        if (i < 30) {
            InsetsCompatHelper.storeInsets(insets, this.view);
            // Below API 30, a repeat of identical insets is still sent to the callback, but
            // lastInsets is not updated and the ViewCompatHelper refresh is skipped.
            if (compat.equals(this.lastInsets)) {
                return compatListener.onApplyInsets(v, compat).toWindowInsets();
            }
        }
        this.lastInsets = compat;
        WindowInsetsCompat applied = compatListener.onApplyInsets(v, compat);
        if (i >= 30) {
            return applied.toWindowInsets();
        }
        WeakHashMap weakHashMap = ViewCompatGlobals.registry;
        ViewCompatHelper.update(v);
        return applied.toWindowInsets();
    }
}
