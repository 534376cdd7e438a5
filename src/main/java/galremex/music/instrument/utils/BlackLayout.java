/*
 * Places each child view as a narrow key on a row split into twenty equal units, recomputing every
 * position from the current width on each layout pass.
 */
package galremex.music.instrument.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class BlackLayout extends ViewGroup {
    public BlackLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    protected void onLayout(boolean bool, int left, int top, int right, int bottom) {
        double width = (double)(this.getWidth());
        double unit = width / 20.0D;
        // each key is two thirds of a unit wide, centred on the i-th unit boundary
        double black_width = unit/3*2;
        int count = this.getChildCount();
        View blackKey;
        for (int i = 0; i < count; i++) {
            blackKey = this.getChildAt(i);
            // For example, a width of 1000 gives unit 50 and key width 33.3, so child 2 spans 83
            // to 116, and child 0 starts left of the edge.
            int black_left = (int)(i*unit-black_width/2);
            int black_right = (int)((double)(black_left)+black_width);
            // Key height is a fixed 350 pixels from the top, whatever the layout's own height.
            blackKey.layout(black_left, 0, black_right, 350);
        }
    }
}
