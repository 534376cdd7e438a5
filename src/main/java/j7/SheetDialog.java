/*
 * Adds nothing to BottomSheetDialog; the constructor passes the context and theme resource
 * straight through.
 */
package j7;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Material's BottomSheetDialog under the name the Java sheets create and test their dialog by. */
public class SheetDialog extends BottomSheetDialog {

    public SheetDialog(Context context, int theme) {
        super(context, theme);
    }
}
