/*
 * Shows a settings bottom sheet with a color swatch, a background row, an animation checkbox with
 * its row, and a seek bar. onCreateView finds each required child by hand and throws, naming the
 * first one that is missing. When attached, it opens the sheet expanded and not draggable, loads
 * the stored color, animation flag and "volume" into the views, and passes clicks and changes to
 * listener objects built with this sheet. The sheet also listens to its SharedPreferences from
 * onCreateView until onPause and again from each onResume, repainting the swatch whenever
 * "backgroundColor" changes.
 */
package sound.recorder.widget.ui.bottomSheet;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ie.SettingClickListener;

import j7.SheetDialog;

import databinding.BottomSheetSettingBinding;

import prefs.AppPreferences;

import util.AppUtils;

import androidx.core.view.WindowCompat;
import androidx.viewbinding.ViewBindings;

import n7.CheckedChangeListener;

import qd.SeekBarListener;

public final class BottomSheetSetting extends BottomSheetDialogFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {
   /**
    * Set once all five required views are found; every setup step and the preference callback read
    * it back through a null check.
    */
   public BottomSheetSettingBinding binding;
   public SharedPreferences preferences;
   public static final int DEFAULT_FLAG = 0;

   /** requireActivity() under the name this sheet's code calls. */
   public final androidx.fragment.app.FragmentActivity k0() {
      return requireActivity();
   }

   /** The sheet's dialog is a SheetDialog, the type onCreateView looks for. */
   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      // The fragment's own theme is passed so the dialog is styled with it.
      return new SheetDialog(requireContext(), getTheme());
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      LayoutInflater layoutInflater = this.getLayoutInflater();
      RelativeLayout rootLayout = null;
      // Inflated with no parent and not attached, so the layout's own top view becomes the
      // binding's root.
      View view = layoutInflater.inflate(galremex.music.instrument.R.layout.bottom_sheet_setting, null, false);
      // missingId always holds the id being looked up next, and each successful find moves it on.
      // When a lookup returns null, the method falls through to the throw at its end with that id.
      int missingId = galremex.music.instrument.R.id.btnColor;
      ImageView btnColor = (ImageView) ViewBindings.findChildViewById(view, galremex.music.instrument.R.id.btnColor);
      if (btnColor != null) {
         missingId = galremex.music.instrument.R.id.cbAnimation;
         CheckBox cbAnimation = (CheckBox) ViewBindings.findChildViewById(view, galremex.music.instrument.R.id.cbAnimation);
         if (cbAnimation != null) {
            missingId = galremex.music.instrument.R.id.layoutBackground;
            RelativeLayout layoutBackground = (RelativeLayout) ViewBindings.findChildViewById(view, galremex.music.instrument.R.id.layoutBackground);
            if (layoutBackground != null) {
               missingId = galremex.music.instrument.R.id.rlAnimation;
               RelativeLayout rlAnimation = (RelativeLayout) ViewBindings.findChildViewById(view, galremex.music.instrument.R.id.rlAnimation);
               if (rlAnimation != null) {
                  missingId = galremex.music.instrument.R.id.seekBar;
                  SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(view, galremex.music.instrument.R.id.seekBar);
                  if (seekBar != null) {
                     // Built only after all five children are found; the 8 is stored as layoutType
                     // and read back by the switch below.
                     this.binding = new BottomSheetSettingBinding((RelativeLayout) view, btnColor, cbAnimation, layoutBackground, rlAnimation, seekBar, 8);
                     // Sheet setup, listeners and initial values happen only when the activity and context are
                     // both non-null. Otherwise the bare root is returned and preferences stays
                     // null.
                     if (this.getActivity() != null && this.getContext() != null) {
                        // The dialog comes from onCreateDialog as a SheetDialog, so its behavior
                        // can be reached; each null check just skips its own step.
                        Dialog dialog = this.getDialog();
                        SheetDialog sheetDialog;
                        if (dialog instanceof SheetDialog) {
                           sheetDialog = (SheetDialog) dialog;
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

                        // The dialog and its behavior are looked up again, this time to turn
                        // dragging off, so the sheet cannot be pulled down from its expanded
                        // state.
                        Dialog currentDialog = this.getDialog();
                        SheetDialog currentSheetDialog;
                        if (currentDialog instanceof SheetDialog) {
                           currentSheetDialog = (SheetDialog) currentDialog;
                        } else {
                           currentSheetDialog = null;
                        }

                        BottomSheetBehavior currentBehavior;
                        if (currentSheetDialog != null) {
                           currentBehavior = currentSheetDialog.getBehavior();
                        } else {
                           currentBehavior = null;
                        }

                        if (currentBehavior != null) {
                           currentBehavior.setDraggable(false);
                        }

                        // From API level 30 the window is set not to fit system windows, so its
                        // content lays out behind the system bars; lower levels use the soft-input
                        // mode instead.
                        if (Build.VERSION.SDK_INT >= 30) {
                           Dialog windowDialog = this.getDialog();
                           if (windowDialog != null) {
                              Window window = windowDialog.getWindow();
                              if (window != null) {
                                 WindowCompat.setDecorFitsSystemWindows(window, false);
                              }
                           }
                        } else {
                           Dialog windowDialog = this.getDialog();
                           if (windowDialog != null) {
                              Window window = windowDialog.getWindow();
                              if (window != null) {
                                 // 16: resize the window for the soft keyboard
                                 window.setSoftInputMode(16);
                              }
                           }
                        }

                        // k0() needs an attached activity, which the check above has already
                        // confirmed.
                        this.preferences = new AppPreferences(this.k0()).getPreferences();
                        // Registration must last while the swatch is shown. onPause() removes it and
                        // onResume() adds it back.
                        this.preferences.registerOnSharedPreferenceChangeListener(this);

                        // binding was assigned just above, so these repeated reads find it.
                        BottomSheetSettingBinding currentBinding = this.binding;
                        if (currentBinding != null) {
                           View backgroundView = (RelativeLayout) currentBinding.layoutBackground;
                           if (backgroundView != null) {
                              backgroundView.setOnClickListener(new SettingClickListener(this, 0));
                           }
                        }

                        currentBinding = this.binding;
                        if (currentBinding != null) {
                           View colorView = (ImageView) currentBinding.btnColor;
                           if (colorView != null) {
                              // The new AppPreferences instance is discarded; the swatch color
                              // comes only from the static getStoredColor call.
                              new AppPreferences(this.k0());
                              colorView.setBackgroundColor(AppPreferences.getStoredColor());
                           }
                        }

                        currentBinding = this.binding;
                        CheckBox animationBox;
                        if (currentBinding != null) {
                           animationBox = (CheckBox) currentBinding.cbAnimation;
                        } else {
                           animationBox = null;
                        }

                        if (animationBox != null) {
                           new AppPreferences(this.k0());
                           // An absent "animation" key reads as false, leaving the box unchecked.
                           animationBox.setChecked(AppUtils.getPreferences().getBoolean("animation", false));
                        }

                        currentBinding = this.binding;
                        if (currentBinding != null) {
                           CheckBox checkBox = (CheckBox) currentBinding.cbAnimation;
                           if (checkBox != null) {
                              // The listener is attached after the stored value is set, so that
                              // first setChecked does not reach it; only later toggles do.
                              checkBox.setOnCheckedChangeListener(new CheckedChangeListener(1, this));
                           }
                        }

                        currentBinding = this.binding;
                        if (currentBinding != null) {
                           View animationView = (RelativeLayout) currentBinding.rlAnimation;
                           if (animationView != null) {
                              animationView.setOnClickListener(new SettingClickListener(this, 1));
                           }
                        }

                        currentBinding = this.binding;
                        if (currentBinding != null) {
                           SeekBar volumeBar = (SeekBar) currentBinding.seekBar;
                           if (volumeBar != null) {
                              // Unlike the checkbox, this listener is attached before the stored
                              // volume is applied. The setProgress below therefore reaches it,
                              // with fromUser false, whenever the value differs from the bar's
                              // current progress.
                              volumeBar.setOnSeekBarChangeListener(new SeekBarListener(2, this));
                           }
                        }

                        currentBinding = this.binding;
                        SeekBar progressBar;
                        if (currentBinding != null) {
                           progressBar = (SeekBar) currentBinding.seekBar;
                        } else {
                           progressBar = null;
                        }

                        if (progressBar != null) {
                           new AppPreferences(this.k0());
                           SharedPreferences sharedPref = AppPreferences.sharedPref;
                           // An absent "volume" key gives 100. SeekBar keeps progress between 0
                           // and its max, so with a max of 50 a stored 100 shows as 50.
                           progressBar.setProgress(sharedPref.getInt("volume", 100));
                        }
                     }

                     BottomSheetSettingBinding rootBinding = this.binding;
                     if (rootBinding != null) {
                        // Both branches yield the same root, so layoutType does not change the
                        // result, and the view is non-null because binding was just built.
                        switch (rootBinding.layoutType) {
                           case 8:
                              rootLayout = (RelativeLayout) rootBinding.root;
                              break;
                           default:
                              rootLayout = (RelativeLayout) rootBinding.root;
                              break;
                        }
                     }

                     return rootLayout;
                  }
               }
            }
         }
      }

      // getResourceName gives the id as package:type/entry, so for a missing seek bar the message
      // ends in ":id/seekBar".
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Null when setup was skipped in onCreateView, so there is nothing to unregister.
      SharedPreferences currentPreferences = this.preferences;
      if (currentPreferences != null) {
         currentPreferences.unregisterOnSharedPreferenceChangeListener(this);
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      // On the first resume this sheet is already registered from onCreateView; later resumes
      // restore the registration that onPause removed.
      SharedPreferences currentPreferences = this.preferences;
      if (currentPreferences != null) {
         currentPreferences.registerOnSharedPreferenceChangeListener(this);
      }
   }

   @Override
   public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
      // Only "backgroundColor" is handled and every other key is ignored; with the literal first,
      // a null key compares false instead of throwing.
      if ("backgroundColor".equals(key) && sharedPreferences != null) {
         // -1 comes back when the key is absent, as after a removal, which also runs this
         // callback.
         int color = sharedPreferences.getInt("backgroundColor", -1);
         BottomSheetSettingBinding currentBinding = this.binding;
         if (currentBinding != null) {
            View colorView = (ImageView) currentBinding.btnColor;
            if (colorView != null) {
               colorView.setBackgroundColor(color);
            }
         }
      }
   }
}
