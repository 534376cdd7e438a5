/*
 * Lists songs found in the device's MediaStore audio collection, with a rotating loading icon
 * while work is under way. onCreateView registers for preference changes, makes this fragment the
 * static AudioPlayerHolder listener and prepares the rotation animation and the icon and close
 * buttons. It then resets the song lists and, unless the "addSong" preference is true, calls
 * loadSongs. loadSongs queries the audio content URI and hands the cursor, with its title and path
 * column indexes, to LoadSongsTask; the static populateList turns songNames into the ListView's
 * adapter. Song lists posted as sticky EventBus events also go through loadSongs, and the
 * PlayerStopListener callbacks start and stop the rotation.
 */
package sound.recorder.widget.ui.fragment;

import ae.SheetListSongBinding;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import je.SheetClickListener;

import audio.AudioPlayerHolder;

import prefs.AppPreferences;

import ads.AdsHolder;
import ads.AdsListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sound.recorder.widget.listener.PlayerStopListener;
import session.RecordingSessionListener;
import v7.Checks;

public final class FragmentSheetListSong extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, PlayerStopListener {

    /** getActivity() and requireContext() under the names this sheet's code calls. */
    public final FragmentActivity E() {
        return getActivity();
    }

    public final Context l0() {
        return requireContext();
    }
    /**
     * Null from onDestroyView until the next onCreateView; every method here checks it before
     * touching a view.
     */
    public SheetListSongBinding binding;
    /**
     * Replaced by a new ArrayAdapter on each populateList call.
     */
    public ArrayAdapter adapter;
    public SharedPreferences sharedPreferences;
    /**
     * Only Boolean.TRUE shows the loading icon when the view is created; false and null hide it.
     */
    public final Boolean showIcon;
    public final RecordingSessionListener callback;
    /**
     * songNames, selectedSongs and pendingSongs are null until onCreateView, which gives each a
     * new empty list every time the view is created.
     */
    public ArrayList songNames;
    public ArrayList selectedSongs;
    public ArrayList pendingSongs;
    /**
     * Made once per fragment and handed to loadSongs when the "addSong" preference is false.
     */
    public final ArrayList allSongs;
    public static final int DEFAULT_MODE;
    public Animation rotateAnimation;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * The no-arg constructor passes null for both, so a fragment built that way, as when the
     * framework recreates it, hides the icon and has no callback.
     */
    public FragmentSheetListSong(final Boolean showIcon, final RecordingSessionListener callback) {
        this.showIcon = showIcon;
        this.callback = callback;
        this.allSongs = new ArrayList<>();
    }

    public FragmentSheetListSong() {
        this(null, null);
    }

    @Override
    public final void onAttach(Context context) {
        Checks.checkNotNullParameter(context, "context");
        super.onAttach(context);
        new WeakReference<>(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        Checks.checkNotNullParameter(inflater, "inflater");
        this.binding = SheetListSongBinding.inflate(inflater, container, false);
        // With no host activity all setup is skipped and the bare inflated root is returned.
        if (this.E() != null) {
            try {
                this.sharedPreferences = (new AppPreferences(this.l0())).getPreferences();
                // Registered here and again in onResume; unregistered in onPause and onDestroy.
                this.sharedPreferences.registerOnSharedPreferenceChangeListener(this);

                // The slot is static and holds one listener, so a later fragment replaces this
                // one; onDestroy sets it back to null.
                AudioPlayerHolder.listener = this;

                try {
                    // If the animation fails to load, the error is only logged and rotateAnimation
                    // keeps its earlier value.
                    this.rotateAnimation = AnimationUtils.loadAnimation(this.E(), galremex.music.instrument.R.anim.rotate);
                    LinearInterpolator interpolator = new LinearInterpolator();
                    Animation animation = this.rotateAnimation;
                    if (animation != null) {
                        animation.setInterpolator(interpolator);
                    }

                    animation = this.rotateAnimation;
                    if (animation != null) {
                        animation.setStartTime(0L);
                    }

                    animation = this.rotateAnimation;
                    if (animation != null) {
                        animation.setInterpolator(interpolator);
                    }
                } catch (Exception e) {
                    logError(e.getMessage());
                }

                ImageView loadingIcon;
                SheetListSongBinding currentBinding;
                // areEqual against Boolean.TRUE treats a null showIcon the same as false.
                if (Checks.areEqual(this.showIcon, Boolean.TRUE)) {
                    currentBinding = this.binding;
                    if (currentBinding != null) {
                        loadingIcon = (ImageView) currentBinding.loadingIcon;
                    } else {
                        loadingIcon = null;
                    }

                    if (loadingIcon != null) {
                        loadingIcon.setVisibility(View.VISIBLE);
                    }

                    this.startRotation();
                } else {
                    currentBinding = this.binding;
                    if (currentBinding != null) {
                        loadingIcon = (ImageView) currentBinding.loadingIcon;
                    } else {
                        loadingIcon = null;
                    }

                    if (loadingIcon != null) {
                        loadingIcon.setVisibility(View.GONE);
                    }
                }

                currentBinding = this.binding;
                if (currentBinding != null) {
                    ImageView icon = (ImageView) currentBinding.loadingIcon;
                    if (icon != null) {
                        icon.setOnClickListener(new SheetClickListener(this, 0));
                    }
                }

                currentBinding = this.binding;
                if (currentBinding != null) {
                    ImageView closeButton = (ImageView) currentBinding.closeButton;
                    if (closeButton != null) {
                        closeButton.setOnClickListener(new SheetClickListener(this, 1));
                    }
                }

                // Fresh lists each time the view is created, dropping whatever an earlier view had
                // gathered.
                this.songNames = new ArrayList();
                this.selectedSongs = new ArrayList();
                this.pendingSongs = new ArrayList();

                try {
                    FragmentActivity activity = this.requireActivity();
                    // The new AppPreferences is not kept; the static AppPreferences.sharedPref
                    // read next is checked for null and throws when unset, which the catch below
                    // logs.
                    new AppPreferences(activity);
                    SharedPreferences sharedPref = AppPreferences.sharedPref;
                    if (sharedPref == null) {
                        Checks.throwUninitializedProperty("sharedPref");
                        throw null;
                    }

                    // A missing key reads as false, so songs load here unless the flag was stored
                    // as true.
                    if (!sharedPref.getBoolean("addSong", false)) {
                        ArrayList songs = this.allSongs;

                        try {
                            this.loadSongs(songs);
                        } catch (Exception e) {
                            logError(String.valueOf(e.getMessage()));
                        }
                    }
                }

                catch (Exception e) {
                    logError(e.getMessage());
                }
            }

            catch (Exception e) {
                // Whatever fails during setup is only logged; the root below is returned either
                // way.
                logError(e.getMessage());
            }
        }

        SheetListSongBinding rootBinding = this.binding;
        // Throws if binding is null; it was set at the top of this method.
        Checks.checkNotNull(rootBinding);
        RelativeLayout root = (RelativeLayout) rootBinding.root;
        return root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // onDestroyView runs before onDestroy and has normally cleared binding, so stopRotation
        // usually finds no icon; unregistering and clearing the static listener still take effect.
        this.stopRotation();
        SharedPreferences preferences = this.sharedPreferences;
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }

        AudioPlayerHolder.listener = null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view references; methods that may run later, such as stopRotation and
        // populateList, null-check binding.
        this.binding = null;
    }


    /**
     * PlayerStopListener callbacks: the rotation runs from onStartLoading until onStopLoading.
     */
    @Override
    public final void onStopLoading() {
        this.stopRotation();
    }

    @Override
    public final void onStartLoading() {
        this.startRotation();
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Preference changes are delivered only between onResume and onPause.
        SharedPreferences preferences = this.sharedPreferences;
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences preferences = this.sharedPreferences;
        if (preferences != null) {
            preferences.registerOnSharedPreferenceChangeListener(this);
        }

    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registering replays the last sticky song list, so a list posted before this fragment
        // started is still delivered to onMessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * ASYNC mode runs the handler on a background thread, not the main thread, which is why
     * loadSongs shows its toast through runOnUiThread.
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.ASYNC
    )
    public final void onMessageEvent(ArrayList<ce.SongItem> event) {
        if (event != null) {
            try {
                // Each event list is passed to loadSongs, which hands it on to LoadSongsTask as
                // the target list.
                this.loadSongs(event);
            } catch (Exception e) {
                logError(String.valueOf(e.getMessage()));
            }
        }

    }

    /**
     * Calls onViewAds(true) on AdsHolder.listener if one is set, then removes this fragment in a
     * committed transaction; the result is always false. commit() applies the removal later, and
     * throws IllegalStateException if the activity's state has already been saved.
     */
    public final boolean removeAdsFragment() {
        AdsListener controller = AdsHolder.listener;
        if (controller != null) {
            controller.onViewAds(true);
        }

        FragmentActivity activity = this.E();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().remove(this).commit();
            }
        }

        return false;
    }

    /**
     * Logs at error level under the tag "message" with a period appended; a null msg logs as
     * "null.".
     */
    public static void logError(String msg) {
        Log.e("message", msg + ".");
    }


    public final void loadSongs(final ArrayList arrayList) {
        if (this.E() != null) {
            // A null projection and null selection fetch every column of every audio row.
            Uri songUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = this.l0().getContentResolver();
            Cursor songCursor = null;
            if (contentResolver != null) {
                Cursor queried = contentResolver.query(songUri, null, null, null, null);
                songCursor = queried;
            }

            // A null cursor, from no resolver or a failed query, gets a long toast posted to the
            // UI thread, since this can run on the EventBus background thread.
            if (songCursor == null) {
                FragmentActivity host = this.E();
                host.runOnUiThread(() -> Toast.makeText(host, (CharSequence) "Something Went Wrong.", 1).show());
            } else {
                // getColumnIndex returns -1 for a missing column; the indexes go to the task
                // unchecked.
                int titleColumn = songCursor.getColumnIndex("title");
                int songPath = songCursor.getColumnIndex("_data");
                // The cursor is not closed here; it goes to LoadSongsTask along with the target
                // list.
                new je.LoadSongsTask(this, arrayList, songCursor, titleColumn, songPath).launch();
            }
        }

    }

    /**
     * Static and takes the fragment; does nothing once the fragment is detached. For example,
     * songNames holding "A" and "B" gives a two-row list built from item_simple_song. A non-String
     * element makes toArray throw ArrayStoreException, which is logged.
     */
    public static final void populateList(FragmentSheetListSong fragment) {
        if (fragment.E() != null) {
            try {
                ArrayList names = fragment.songNames;
                Checks.checkNotNull(names);
                String[] nameArray = (String[]) names.toArray(new String[0]);
                ArrayAdapter listAdapter = fragment.adapter = new ArrayAdapter<>(
                        fragment.l0(), galremex.music.instrument.R.layout.item_simple_song,
                        nameArray);
                ListView listView;
                SheetListSongBinding currentBinding = fragment.binding;
                if (currentBinding != null) {
                    listView = (ListView) currentBinding.listView;
                } else {
                    listView = null;
                }

                if (listView != null) {
                    listView.setAdapter(listAdapter);
                }

                ArrayAdapter currentAdapter = fragment.adapter;
                if (currentAdapter != null) {
                    currentAdapter.notifyDataSetChanged();
                }

                AdapterView itemView = null;
                currentBinding = fragment.binding;
                if (currentBinding != null) {
                    itemView = (ListView) currentBinding.listView;
                }

                if (itemView != null) {
                    itemView.setOnItemClickListener(new ie.SongItemClickListener(2, fragment));
                }
            } catch (Exception e) {
                logError(String.valueOf(e.getMessage()));
            }
        }

    }

    /**
     * Shows the icon and starts rotateAnimation on it; with no binding, nothing happens.
     */
    public final void startRotation() {
        SheetListSongBinding currentBinding = this.binding;
        ImageView loadingIcon;
        if (currentBinding != null) {
            loadingIcon = (ImageView) currentBinding.loadingIcon;
        } else {
            loadingIcon = null;
        }

        if (loadingIcon != null) {
            loadingIcon.setVisibility(View.VISIBLE);
        }

        SheetListSongBinding animatedBinding = this.binding;
        if (animatedBinding != null) {
            ImageView icon = (ImageView) animatedBinding.loadingIcon;
            if (icon != null) {
                icon.startAnimation(this.rotateAnimation);
            }
        }

    }

    /**
     * Reverse of startRotation: clears the animation, then hides the icon; errors are only logged.
     */
    public final void stopRotation() {
        try {
            SheetListSongBinding currentBinding = this.binding;
            ImageView loadingIcon;
            if (currentBinding != null && (loadingIcon = (ImageView) currentBinding.loadingIcon) != null) {
                loadingIcon.clearAnimation();
            }

            currentBinding = this.binding;
            if (currentBinding != null) {
                loadingIcon = (ImageView) currentBinding.loadingIcon;
            } else {
                loadingIcon = null;
            }

            if (loadingIcon != null) {
                loadingIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logError(e.getMessage());
        }

    }
}
