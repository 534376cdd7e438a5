/*
 * Pre-draw callback that branches on kind. Kind 0 makes the target CoordinatorLayout recompute its
 * children before each draw, and any other kind treats the target as a ViewRotationState and
 * refreshes it only when the rotation has changed.
 */
package app.coordinator;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import widget.ViewRotationState;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final int kind;
    public final Object target;

    public PreDrawListener(Object target, int yes) {
        this.kind = yes;
        this.target = target;
    }

    @Override
    public final boolean onPreDraw() {
        switch (kind) {

            case 0:
                ((CoordinatorLayout) this.target).onChildViewsChanged(0);
                // Returning true lets each draw pass go ahead.
                return true;
            default:
                // refresh only when the view's rotation has changed since the last draw
                ViewRotationState state = (ViewRotationState) target;
                float rotation = state.view.getRotation();
                if (state.rotation != rotation) {
                    state.rotation = rotation;
                    state.onRotationChanged();
                }

                return true;

        }
    }
}
