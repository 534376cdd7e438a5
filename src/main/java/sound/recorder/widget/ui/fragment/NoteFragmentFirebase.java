/*
 * Shows a bottom sheet dialog that, once its view exists, expands the sheet, stops dragging,
 * widens the window to the screen width, sets how the window meets the system bars or keyboard,
 * and then starts a Firestore read of one collection. onCreateDialog supplies the SheetDialog that
 * onViewCreated looks for, onCreateView inflates the binding, and onViewCreated does the window
 * setup and then the load, in that order. Query results go to listener objects built around this
 * fragment and run on the main thread.
 */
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

import androidx.core.view.WindowCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import j7.SheetDialog;

import java.util.ArrayList;

import databinding.FragmentNoteBinding;

import java.util.concurrent.Executor;

import listeners.TaskListener;

import results.SuccessCallback;
import v7.Checks;

public class NoteFragmentFirebase extends BottomSheetDialogFragment {
    /**
     * Null until onCreateView assigns it from the inflated layout.
     */
    public FragmentNoteBinding binding;
    /**
     * Starts empty and is final, so the list object is never replaced; only its contents can
     * change.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    /**
     * Read once when the fragment is constructed; getInstance uses the default Firebase app, so
     * that app must be set up before this fragment is created.
     */
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public static final int DEFAULT_ID = 0;
    /**
     * Fixed collection name passed to firestore.collection when onViewCreated starts the load.
     */
    public final String collectionName = "not";

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /** The sheet's dialog is a SheetDialog, the type onViewCreated looks for. */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new SheetDialog(requireContext(), getTheme());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater argument is checked before it is used to build the binding.
        Checks.checkParameter(inflater, "inflater");
        binding = FragmentNoteBinding.inflate(inflater, container);
        // The layout's root view must be a RelativeLayout, or this cast throws ClassCastException.
        RelativeLayout root = (RelativeLayout) binding.root;
        Checks.checkResult(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Checks.checkParameter(view, "view");

        // Everything below, including the load, runs only when getActivity() returns non-null; otherwise the
        // view is shown without any window setup.
        if (getActivity() != null) {
            // Filled from the default display; only widthPixels is used later, to size the dialog
            // window.
            DisplayMetrics metrics = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The dialog is re-read and cast before each step, so a dialog that is not a SheetDialog gives
            // null and that step is skipped rather than throwing.
            Dialog dialog = getDialog();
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
                // Value 3 is BottomSheetBehavior's expanded state, so the sheet opens at full
                // height instead of peeking.
                behavior.setState(3);
            }
            dialog = getDialog();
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
                // With dragging off, a swipe cannot collapse or dismiss the expanded sheet.
                behavior.setDraggable(false);
            }

            dialog = getDialog();
            if (dialog instanceof SheetDialog) {
                sheetDialog = (SheetDialog) dialog;
            } else {
                sheetDialog = null;
            }

            Window window;
            WindowManager.LayoutParams attributes;
            if (sheetDialog != null && (window = sheetDialog.getWindow()) != null) {
                attributes = window.getAttributes();
            } else {
                attributes = null;
            }

            if (attributes != null) {
                // On a display 1080 pixels wide, the window width becomes 1080, so the sheet spans
                // the whole screen width.
                attributes.width = metrics.widthPixels;
            }

            Dialog currentDialog = getDialog();
            if (currentDialog != null) {
                window = currentDialog.getWindow();
            } else {
                window = null;
            }

            if (window != null) {
                // Changing the width field alone does not resize the window; setAttributes applies
                // the changed parameters.
                window.setAttributes(attributes);
            }

            // API 30+ handles insets on the window itself; older versions resize for the keyboard
            if (Build.VERSION.SDK_INT >= 30) {
                currentDialog = getDialog();
                if (currentDialog != null) {
                    window = currentDialog.getWindow();
                } else {
                    window = null;
                }

                if (window != null) {
                    // With false, the window content may draw behind the system bars instead of
                    // being inset by them.
                    WindowCompat.setDecorFitsSystemWindows(window, false);
                }
            } else {
                currentDialog = getDialog();
                if (currentDialog != null) {
                    window = currentDialog.getWindow();
                } else {
                    window = null;
                }

                if (window != null) {
                    // Value 16 is the soft input mode that resizes the window when the keyboard
                    // shows.
                    window.setSoftInputMode(16);
                }
            }

            // Load the collection; results are delivered to this fragment's callbacks
            Task<QuerySnapshot> task = firestore.collection(collectionName).get();
            // The success listener wraps a SuccessCallback bound to this fragment, while the
            // failure listener wraps the fragment itself.
            TaskListener onSuccess = new TaskListener(new SuccessCallback(this, 6), 13);
            Executor executor = TaskExecutors.MAIN_THREAD;
            // get() returns at once, so onViewCreated ends before any result arrives; both
            // listeners run on the main thread once the read completes.
            task.addOnSuccessListener(executor, onSuccess);
            task.addOnFailureListener(executor, new TaskListener(this, 14));
        }
    }

}
