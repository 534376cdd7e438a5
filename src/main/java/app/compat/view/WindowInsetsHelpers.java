/*
 * Returns a view's root window insets as WindowInsetsCompat and forwards scroll-indicator settings
 * to the platform.
 */
package app.compat.view;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsHelpers {
    public static WindowInsetsCompat getRootInsets(View view) {
        WindowInsets rootInsets = view.getRootWindowInsets();
        // getRootWindowInsets returns null while the view is not attached to a window, so null is
        // returned here too.
        if (rootInsets == null) return null;
        WindowInsetsCompat compat = WindowInsetsCompat.wrap(null, rootInsets);
        InsetsImpl impl = compat.impl;
        // The wrapper is created with no view, then its impl is given the wrapper itself and the
        // view's root view.
        impl.attachInsets(compat);
        impl.attachRootView(view.getRootView());
        return compat;
    }

    public static void setScrollIndicatorsCompat(View view, int indicators, int mask) {
        view.setScrollIndicators(indicators, mask);
    }
}
