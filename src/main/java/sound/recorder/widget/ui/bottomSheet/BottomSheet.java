/*
 * Shows a bottom-sheet dialog for editing a recording's file name, built by onCreateView once the
 * fragment is attached to an activity. The stored name is shown without its ".mp3" part. The OK
 * button gets an OkClickListener built with the sheet, root view and input field, and Cancel hides
 * the keyboard before closing the sheet. The directory path and listener are only stored in fields
 * here.
 */
package sound.recorder.widget.ui.bottomSheet;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import ie.OkClickListener;

import java.util.regex.Pattern;

import sound.recorder.widget.listener.RecordingEventListener;

public final class BottomSheet extends BottomSheetDialogFragment {
   public final String dirPath;
   public String fileName;
   public final RecordingEventListener listener;
   public boolean hasShown;
   public static final int DEFAULT_FLAG = 0;

   public BottomSheet(String dirPath, String fileName, RecordingEventListener listener) {
      this.dirPath = dirPath;
      this.fileName = fileName;
      this.listener = listener;
   }

   /**
    * No-argument form, as the fragment framework needs when it recreates the sheet; all three
    * fields start null.
    */
   public BottomSheet() {
      this(null, null, null);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
      View rootView = inflater.inflate(galremex.music.instrument.R.layout.bottom_sheet, container);
      TextInputEditText filenameInput = (TextInputEditText) rootView.findViewById(galremex.music.instrument.R.id.filenameInput);
      // Without an attached activity and context, the inflated view is returned as is, with no
      // text or button handlers.
      if (this.getActivity() != null && this.getContext() != null) {
         Dialog dialog = this.getDialog();
         Integer uiMode = null;
         BottomSheetDialog sheetDialog;
         if (dialog instanceof BottomSheetDialog) {
            sheetDialog = (BottomSheetDialog) dialog;
         } else {
            sheetDialog = null;
         }

         BottomSheetBehavior behavior;
         if (sheetDialog != null) {
            behavior = sheetDialog.getBehavior();
         } else {
            behavior = null;
         }

         // 3: expanded state
         if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
         }

         Dialog currentDialog = this.getDialog();
         if (currentDialog != null) {
            Window window = currentDialog.getWindow();
            if (window != null) {
               // 16: resize the window for the soft keyboard
               window.setSoftInputMode(16);
            }
         }

         Context context = this.getActivity();
         if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
               Configuration configuration = resources.getConfiguration();
               if (configuration != null) {
                  uiMode = configuration.uiMode;
               }
            }
         }

         // Only the bits kept by mask 48 are compared: for uiMode 33, 33 & 48 = 32 and the text
         // turns black; for uiMode 17, 17 & 48 = 16 and the inflated color stays.
         int nightModeFlags = uiMode & 48;
         if (nightModeFlags == 32) {
            filenameInput.setTextColor(Color.parseColor("#000000"));
         }

         // Pattern.quote makes the dot literal, and only the part before the first ".mp3" is kept:
         // "take1.mp3" gives "take1", "a.mp3.mp3" gives "a", and a name without ".mp3" stays
         // whole. A null name becomes "null" through String.valueOf, and the shortened name is
         // written back to the field.
         fileName = String.valueOf(fileName).split(Pattern.quote(".mp3"), -1)[0];
         filenameInput.setText(fileName);
         ((Button) rootView.findViewById(galremex.music.instrument.R.id.okBtn))
                 .setOnClickListener(new OkClickListener(this, rootView, filenameInput));
         ((Button) rootView.findViewById(galremex.music.instrument.R.id.cancelBtn))
                 .setOnClickListener(v -> {
                    // The keyboard is hidden first, while rootView is still in the dialog's window
                    // and carries its token.
                    hideKeyboard(rootView);
                    dismiss();
                 });
      }

      return rootView;
   }

   /** Hides the soft keyboard opened for the name input. */
   public final void hideKeyboard(View view) {
      // Any view in the sheet's window will do, since only its context and window token are used.
      InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
   }
}
