/*
 * Shows a Balloon tooltip aligned above one of the two images in a MenuBinding when run, and the
 * type field picks which image it anchors to.
 */
package ads;

import android.widget.ImageView;

import com.skydoves.balloon.Balloon;

import databinding.MenuBinding;

public final class ImageLoadRunnable implements Runnable {

    public final int type;

    public final Balloon balloon;

    public final MenuBinding binding;

    public ImageLoadRunnable(Balloon balloon, MenuBinding menuBinding, int type) {
        this.type = type;
        this.balloon = balloon;
        this.binding = menuBinding;
    }

    @Override
    public final void run() {
        Balloon balloon = this.balloon;
        MenuBinding menuBinding = this.binding;
        // Type 1 anchors to secondaryImage, while 0 and any other value fall back to primaryImage,
        // so an unexpected type still shows the balloon.
        switch (this.type) {
            case 0:
                balloon.showAlignTop((ImageView) menuBinding.primaryImage);
                return;
            case 1:
                balloon.showAlignTop((ImageView) menuBinding.secondaryImage);
                return;
            default:
                balloon.showAlignTop((ImageView) menuBinding.primaryImage);
                return;
        }
    }
}
