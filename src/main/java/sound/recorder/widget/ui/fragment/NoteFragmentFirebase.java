package sound.recorder.widget.ui.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.s_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.firestore.FirebaseFirestore;

import tasks.CallbackExecutors;
import tasks.DocumentTask;

import dialogs.SheetDialog;

import java.util.ArrayList;

import databinding.FragmentNoteBinding;

import views.ViewBindings;

import executors.CallbackExecutor;

import util.Checks;

import listeners.SuccessListener;

import callbacks.FailureListener;

public class NoteFragmentFirebase extends BottomSheetDialogFragment {
    public FragmentNoteBinding binding;
    public final ArrayList<Object> items = new ArrayList<>();
    /**
     * Each fragment instance obtains its Firestore handle when constructed, before any view
     * exists.
     */
    public final FirebaseFirestore firestore = FirebaseFirestore.b();
    public static final int DEFAULT_ID = 0;
    /**
     * Fixed collection name passed to firestore.a when g0 starts the load.
     */
    public final String collectionName = "not";

    @Override
    public final void U(Bundle bundle) {
        new NoteFragmentFirebase();
        super.U(new Bundle());
    }

    @Override
    public final View V(LayoutInflater inflater, ViewGroup container) {
        Checks.checkParameter(inflater, "inflater");
        binding = FragmentNoteBinding.inflate(inflater, container);
        // The cast needs the binding's root to be a RelativeLayout; any other root type throws
        // ClassCastException here.
        RelativeLayout root = (RelativeLayout) binding.root;
        Checks.checkResult(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void g0(View view) {
        Checks.checkParameter(view, "view");

        // Everything below, including the load, runs only when E() returns non-null; otherwise the
        // view is shown without any window setup.
        if (E() != null) {
            k0();
            DisplayMetrics metrics = new DisplayMetrics();
            // J0 is re-read and cast before each step, so a dialog that is not a SheetDialog gives
            // null and that step is skipped rather than throwing.
            Dialog dialog = J0;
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

            if (behavior != null) {
                behavior.I(3);
            }
            dialog = J0;
            if (dialog instanceof SheetDialog) {
                sheetDialog = (SheetDialog) dialog;
            } else {
                sheetDialog = null;
            }

            if (sheetDialog != null) {
                behavior = sheetDialog.getBehavior();
            } else {
                behavior = null;
            }

            if (behavior != null) {
                behavior.K = false;
            }

            dialog = J0;
            if (dialog instanceof SheetDialog) {
                sheetDialog = (SheetDialog) dialog;
            } else {
                sheetDialog = null;
            }

            Window window;
            WindowManager.LayoutParams attributes;
            // attributes stays null when the dialog is not a SheetDialog or has no window yet.
            if (sheetDialog != null && (window = sheetDialog.getWindow()) != null) {
                attributes = window.getAttributes();
            } else {
                attributes = null;
            }

            if (attributes != null) {
                attributes.width = metrics.widthPixels;
            }

            Dialog currentDialog = J0;
            if (currentDialog != null) {
                window = currentDialog.getWindow();
            } else {
                window = null;
            }

            if (window != null) {
                window.setAttributes(attributes);
            }

            // API 30+ handles insets on the window itself; older versions resize for the keyboard
            if (Build.VERSION.SDK_INT >= 30) {
                currentDialog = J0;
                if (currentDialog != null) {
                    window = currentDialog.getWindow();
                } else {
                    window = null;
                }

                if (window != null) {
                    ViewBindings.setFitsSystemWindows(window, false);
                }
            } else {
                currentDialog = J0;
                if (currentDialog != null) {
                    window = currentDialog.getWindow();
                } else {
                    window = null;
                }

                if (window != null) {
                    // 16 is WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE.
                    window.setSoftInputMode(16);
                }
            }

            // Load the collection; results are delivered to this fragment's callbacks
            DocumentTask task = firestore.a(collectionName).a();
            // Success and failure listeners share one executor, so both callbacks arrive on the
            // same executor.
            SuccessListener onSuccess = new SuccessListener(new s_2(6, this), 1);
            CallbackExecutor executor = CallbackExecutors.DEFAULT;
            task.addSuccessListener(executor, onSuccess);
            task.addFailureListener(executor, new FailureListener(28, this));
        }
    }

}
