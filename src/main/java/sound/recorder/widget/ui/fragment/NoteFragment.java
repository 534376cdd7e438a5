/*
 * Bottom sheet listing saved notes from a local SQLite database. onCreateDialog makes the dialog a
 * SheetDialog, and onCreateView inflates the layout. onViewCreated then expands the sheet, turns
 * off dragging, widens its window to the display width and sets insets. It also opens
 * NotesDatabaseHelper and appends all notes to the notes list behind a NotesAdapter in a vertical
 * RecyclerView. Last, it shows or hides the empty view from a row count of the notes table and
 * attaches a RecyclerItemClickListener with a NoteClickHandler. The database helper opened there
 * is closed in onDestroyView.
 */
package sound.recorder.widget.ui.fragment;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b8.NoteClickHandler;

import data.NotesDatabaseHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import data.NotesAdapter;

import j7.SheetDialog;

import recycler.NotesItemDecoration;
import recycler.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

import databinding.FragmentNoteBinding;

import androidx.core.view.WindowCompat;

import v7.Checks;

public final class NoteFragment extends BottomSheetDialogFragment {
    /**
     * Set in onCreateView; onViewCreated checks it with checkNotNull before each use.
     */
    public FragmentNoteBinding binding;
    /**
     * Created in onViewCreated and closed in onDestroyView.
     */
    public NotesDatabaseHelper dbHelper;
    /**
     * Made once with the fragment; the adapter is built on this same list, which onViewCreated
     * fills with addAll.
     */
    public final ArrayList notes = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** The sheet's dialog is a SheetDialog, the type onViewCreated looks for. */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new SheetDialog(requireContext(), getTheme());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Checks.checkNotNullParameter(inflater, "inflater");
        this.binding = FragmentNoteBinding.inflate(inflater, container);
        // A root that isn't a RelativeLayout fails the cast.
        View root = (View) RelativeLayout.class.cast(this.binding.root);

        Checks.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Checks.checkNotNullParameter(view, "view");
        // Without a host activity nothing below runs, leaving the sheet unsized and the list
        // empty.
        if (this.getActivity() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // Reads the display width in pixels; on a display 1080 pixels wide, the sheet window
            // becomes 1080 wide.
            this.requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int windowWidth = metrics.widthPixels;
            SheetDialog sheetDialog;
            BottomSheetBehavior behavior;

            Dialog dialog = this.getDialog();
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
                // State 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens at full
                // height.
                behavior.setState(3);
            }

            dialog = this.getDialog();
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
                // With dragging off, a swipe cannot collapse or hide the sheet.
                behavior.setDraggable(false);
            }

            // Width is written into the attributes read from the sheet's window, then set on the dialog's
            // window. When the dialog is a SheetDialog, both are the same window.
            dialog = this.getDialog();
            Dialog sheet;
            if (dialog instanceof SheetDialog) {
                sheet = (SheetDialog) dialog;
            } else {
                sheet = null;
            }

            Window sheetWindow;
            WindowManager.LayoutParams attributes;
            if (sheet != null && (sheetWindow = sheet.getWindow()) != null) {
                attributes = sheetWindow.getAttributes();
            } else {
                attributes = null;
            }

            if (attributes != null) {
                attributes.width = windowWidth;
            }

            Dialog currentDialog = this.getDialog();
            Window dialogWindow;
            if (currentDialog != null) {
                dialogWindow = currentDialog.getWindow();
            } else {
                dialogWindow = null;
            }

            if (dialogWindow != null) {
                dialogWindow.setAttributes(attributes);
            }

            Window window;
            // API 30 and up draws behind the system bars; lower levels use 16,
            // SOFT_INPUT_ADJUST_RESIZE, so the keyboard resizes the window.
            if (Build.VERSION.SDK_INT >= 30) {
                dialog = this.getDialog();
                if (dialog != null) {
                    window = dialog.getWindow();
                    if (window != null) {
                        WindowCompat.setDecorFitsSystemWindows(window, false);
                    }
                }
            } else {
                dialog = this.getDialog();
                if (dialog != null) {
                    window = dialog.getWindow();
                    if (window != null) {
                        window.setSoftInputMode(16);
                    }
                }
            }

            FragmentActivity activity = this.getActivity();
            // getActivity() is non-null here, as checked at the top of this method.
            NotesDatabaseHelper helper = this.dbHelper = new NotesDatabaseHelper(activity);
            ArrayList noteList = this.notes;
            // The notes from getAllNotes() are added to the list the adapter is built on next.
            noteList.addAll(helper.getAllNotes());
            NotesAdapter noteAdapter = new NotesAdapter(noteList);
            // LinearLayoutManager with default settings gives one vertical column.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.requireActivity());
            FragmentNoteBinding currentBinding = this.binding;
            Checks.checkNotNull(currentBinding);
            ((RecyclerView) currentBinding.recyclerView).setLayoutManager(layoutManager);
            currentBinding = this.binding;
            Checks.checkNotNull(currentBinding);
            ((RecyclerView) currentBinding.recyclerView).setItemAnimator(new DefaultItemAnimator());
            currentBinding = this.binding;
            Checks.checkNotNull(currentBinding);
            ((RecyclerView) currentBinding.recyclerView).addItemDecoration(new NotesItemDecoration(this.requireActivity()));
            currentBinding = this.binding;
            Checks.checkNotNull(currentBinding);
            ((RecyclerView) currentBinding.recyclerView).setAdapter(noteAdapter);
            SQLiteOpenHelper openHelper = this.dbHelper;
            Checks.checkNotNull(openHelper);
            // The empty view depends on a separate count of every row in the notes table, not on
            // the notes list; the cursor is closed as soon as the count is read.
            Cursor cursor = openHelper.getReadableDatabase().rawQuery("SELECT  * FROM notes", (String[]) null);
            int noteCount = cursor.getCount();
            cursor.close();
            // Visibility 8 is GONE and 0 is VISIBLE: 0 rows shows the empty text, 3 rows hides it.
            if (noteCount > 0) {
                currentBinding = this.binding;
                Checks.checkNotNull(currentBinding);
                ((TextView) currentBinding.emptyView).setVisibility(8);
            } else {
                currentBinding = this.binding;
                Checks.checkNotNull(currentBinding);
                ((TextView) currentBinding.emptyView).setVisibility(0);
            }
            currentBinding = this.binding;
            Checks.checkNotNull(currentBinding);
            RecyclerView recyclerView = (RecyclerView) currentBinding.recyclerView;

            FragmentActivity hostActivity = this.requireActivity();
            FragmentNoteBinding touchBinding = this.binding;
            Checks.checkNotNull(touchBinding);
            RecyclerView touchTarget = (RecyclerView) touchBinding.recyclerView;
            Checks.checkNotNullExpressionValue(touchTarget, "recyclerView");
            NoteClickHandler clickHandler = new NoteClickHandler();
            // Built on the same RecyclerView it is added to below, with the host activity as its
            // context.
            RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(hostActivity, touchTarget, clickHandler);
            recyclerView.addOnItemTouchListener(itemClickListener);
        }

    }

    /** The helper opened with the view is closed with it. */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.dbHelper != null) {
            this.dbHelper.close();
        }
    }
}
