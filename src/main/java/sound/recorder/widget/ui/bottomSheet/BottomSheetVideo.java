/*
 * Shows a bottom sheet with a three-column grid of videos read from the Firestore "videos"
 * collection, and opens a tapped video through a vnd.youtube VIEW intent. onCreateDialog makes the
 * dialog a SheetDialog, so onCreateView can reach its BottomSheetBehavior to expand the sheet and
 * stop dragging. onCreateView then sets the window insets, the close button and the grid, and last
 * starts the Firestore read, whose success listener is given this fragment. onItemClick looks up
 * the tapped position in the videos list, and any failure to start the intent is shown through
 * showMessage.
 */
package sound.recorder.widget.ui.bottomSheet;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.VideoItem;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import notice.KeyListener;

import j7.SheetDialog;

import java.util.ArrayList;

import databinding.VideoSheetBinding;

import androidx.core.view.WindowCompat;

import sd.OnItemClickListener;
import sd.VideoListener;

import kotlin.jvm.internal.Intrinsics;
import v7.Checks;

public final class BottomSheetVideo extends BottomSheetDialogFragment implements OnItemClickListener {
    /**
     * Set in onCreateView; each later read checks it and throws through throwUninitializedProperty
     * while it is still null.
     */
    public VideoSheetBinding binding;
    public VideoListener listener;
    public final FirebaseFirestore firestore;
    public int layoutType;
    /**
     * Starts empty; onItemClick indexes it by adapter position, so its order is the order that
     * grid positions refer to.
     */
    public ArrayList<VideoItem> videos;
    public static final int DEFAULT_MODE;

    public BottomSheetVideo() {
        // The Firestore instance is fetched once per sheet, but onCreateView still checks it for null before
        // building the request.
        FirebaseFirestore instance = FirebaseFirestore.getInstance();
        this.firestore = instance;
        this.layoutType = 1;
        this.videos = new ArrayList<>();
    }

    /** The sheet's dialog is a SheetDialog, the type onCreateView looks for. */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new SheetDialog(requireContext(), getTheme());
    }

    /** getLayoutInflater() under the name this sheet's code calls. */
    public final LayoutInflater H() {
        return getLayoutInflater();
    }

    @Override
    public final void onAttach(Context context) {
        Checks.checkNotNullParameter(context, "context");
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Checks.checkNotNullParameter(layoutInflater, "inflater");
        // Inflates through H(), the fragment's own inflater, not the inflater parameter, and with
        // no parent, so the root gets no layout params from a container.
        this.binding = VideoSheetBinding.inflate(this.H(), (ViewGroup) null);
        // Without a host activity all sheet setup is skipped and only the inflated root is
        // returned.
        if (this.getActivity() != null) {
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

            if (behavior != null) {
                // Expanded state opens the sheet at full height instead of at its peek height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            // The dialog is read and cast again for the second behavior setting. A dialog that isn't a
            // SheetDialog skips both settings.
            dialog = this.getDialog();
            BottomSheetBehavior dragBehavior;
            if (dialog instanceof SheetDialog) {
                sheetDialog = (SheetDialog) dialog;
            } else {
                sheetDialog = null;
            }

            if (sheetDialog != null) {
                dragBehavior = sheetDialog.getBehavior();
            } else {
                dragBehavior = null;
            }

            if (dragBehavior != null) {
                // With dragging off, a swipe down can neither collapse nor hide the sheet.
                dragBehavior.setDraggable(false);
            }

            Window window;
            // From API 30 the window draws behind the system bars; below that, soft input mode 16
            // (SOFT_INPUT_ADJUST_RESIZE) resizes the window when the keyboard shows.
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

            VideoSheetBinding currentBinding = this.binding;
            if (currentBinding == null) {
                Checks.throwUninitializedProperty("binding");
                // throwUninitializedProperty throws, so this throw null is never reached; it only
                // ends the branch.
                throw null;
            }

            ImageView closeButton = (ImageView) currentBinding.closeButton;
            closeButton.setOnClickListener(v -> dismiss());
            // Three columns per row: seven videos, for example, lay out as rows of 3, 3 and 1.
            int span = 3;
            GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), span);
            currentBinding = this.binding;
            if (currentBinding != null) {
                ((RecyclerView) currentBinding.recyclerView).setLayoutManager(layoutManager);
            } else {
                Checks.throwUninitializedProperty("binding");
                throw null;
            }
            VideoSheetBinding listBinding = this.binding;
            if (listBinding != null) {
                ((RecyclerView) listBinding.recyclerView).setHasFixedSize(true);
                Task<QuerySnapshot> task;
                // The result reaches VideosSnapshotListener after onCreateView has returned, so videos can
                // still be empty when the sheet first shows.
                if (this.firestore != null) {
                    // get() reads the collection once rather than listening for changes; only a
                    // success listener is attached below.
                    task = this.firestore.collection("videos").get();
                } else {
                    task = null;
                }

                if (task != null) {
                    task.addOnSuccessListener(new ie.VideosSnapshotListener(this));
                }
            } else {
                Checks.throwUninitializedProperty("binding");
                throw null;
            }
        }

        VideoSheetBinding rootBinding = this.binding;
        if (rootBinding != null) {
            NestedScrollView root = (NestedScrollView) rootBinding.root;
            Checks.checkNotNullExpressionValue(root, "getRoot(...)");
            return (View) root;
        } else {
            Checks.throwUninitializedProperty("binding");
            throw null;
        }
    }

    @Override
    public final void onItemClick(int position) {
        // A position outside videos throws IndexOutOfBoundsException here, before any intent is
        // built.
        Object element = this.videos.get(position);
        Checks.checkNotNullExpressionValue(element, "get(...)");
        VideoItem item = (VideoItem) element;
        // The item's url is appended to the scheme as it is: a url of "abc" gives
        // "vnd.youtube:abc". With no app handling that scheme, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + item.getUrl()));

        Exception e = null;
        try {
            this.startActivity(intent);
            // Returning on success means the message below is shown only after a caught exception.
            return;
        } catch (ActivityNotFoundException notFound) {
            e = notFound;
        } catch (Exception other) {
            e = other;
        }

        FragmentActivity activity = this.getActivity();
        // String.valueOf turns a null exception message into the text "null".
        String message = String.valueOf(e.getMessage());
        this.showMessage(activity, message);
    }

    public final void showMessage(FragmentActivity context, String msg) {
        // A null activity, as when the fragment is detached, shows nothing.
        if (context != null) {
            KeyListener.make(context, msg, 1, true).show();
        }

    }

    static {
        DEFAULT_MODE = 0;
    }
}
