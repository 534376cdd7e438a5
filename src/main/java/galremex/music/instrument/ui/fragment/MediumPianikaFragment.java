/*
 * Drives a keyboard-instrument screen. onCreateView inflates the layout, looks up each required
 * child view and packs them into a g70 binding, and it fails fast with the missing view's resource
 * name. onViewCreated then picks one of two 41-entry sound resource sets from the "type" argument
 * and loads it on a one-off background thread into the shared AudioPlayer. It also applies stored
 * colors, wires the buttons and keyboard, and publishes this fragment into several static holders
 * and as the AudioPlayer listener. Later callbacks update the note text, swap a child fragment,
 * repaint on a backgroundColor preference change, and show, animate or hide an image as a
 * MediaPlayer plays or stops. Every method that touches binding needs onCreateView to have run
 * first, and onDestroy releases the players and clears the static holders.
 */
package galremex.music.instrument.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.Fragment;

import listener.NoteSelectionListener;
import callbacks.PlayerCallbackHolder;
import callbacks.RecorderStopListener;
import callbacks.SongListCallback;

import galremex.music.instrument.databinding.g70;

import playback.CancelClickListener;

import data.Note;

import registry.ListenerRegistry;

import audio.AudioPlayer;

import gestures.TouchListener;

import keys.KeyListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import prefs.AppPreferences;

import views.ViewFinder;

import sound.SoundLoader;
import sound.recorder.widget.holder.PlayerHolder;
import sound.recorder.widget.holder.RecorderHolder;
import sound.recorder.widget.holder.StopListenerHolder;

import galremex.music.instrument.R;
import galremex.music.instrument.base.BaseFragment;
import galremex.music.instrument.pianikamedium.keyboard.PianoKeyBoardZaif;

import handlers.ClickListener;
import handlers.UpdateRunnable;
import handlers.AnimationEndListener;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import sound.recorder.widget.holder.SongListHolder;
import v7.Checks;

/**
 * The fragment is its own preference listener, note-selection listener, song-list, player and
 * recorder-stop callback, so the same instance is handed to each of those registries in
 * onViewCreated.
 */
public final class MediumPianikaFragment extends BaseFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, NoteSelectionListener, SongListCallback, PlayerCallbackHolder, RecorderStopListener {

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread; onDestroy
     * drains it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static final int DEFAULT_TYPE;
    /**
     * Stays null until onViewCreated gets past its host checks, which is why onPause and onResume
     * test it before unregistering or registering.
     */
    public SharedPreferences preferences;
    /**
     * Built with argument 1 and distinct from the instance with argument 0 that onViewCreated runs
     * on the UI thread; onDestroy removes any pending posts of this one from handler.
     */
    public final UpdateRunnable runnable = new UpdateRunnable(this, 1);
    /**
     * One key listener instance, attached to the keyboard view in onViewCreated.
     */
    public final KeyListener noteKeyListener = new KeyListener();
    /**
     * Empty until onViewCreated copies the "type" argument in; a missing argument becomes the
     * string "null" through String.valueOf, which then selects the second sound set.
     */
    public String soundType;

    /**
     * Latest non-null player passed to onMediaPlayerChanged, kept so onDestroy can release it and
     * drop the reference.
     */
    public MediaPlayer mediaPlayer;

    public MediumPianikaFragment() {
        soundType = "";
    }

    static {
        DEFAULT_TYPE = 0;
    }

    public final int pressDelay = 200;

    /**
     * Assigned only by onCreateView; every other access checks it and throws an
     * uninitialized-property exception while it is still null, for example when a callback arrives
     * before the view exists.
     */
    public g70 binding;
    public float leftVolume;
    public float rightVolume;


    /**
     * Loads R.anim.rotate into panAnimation and prepares it with a linear interpolator, a start
     * time of 0 and an AnimationEndListener, but does not start it; onMediaPlayerChanged starts it
     * when a player is playing. A null load only prints a message, and any exception is passed to
     * handleError, so nothing escapes this method.
     */
    public final void startPanAnimation() {
        try {
            panAnimation = AnimationUtils.loadAnimation(E(), R.anim.rotate);

            LinearInterpolator lin = new LinearInterpolator();

            if (panAnimation != null) {
                panAnimation.setInterpolator(lin);
            }


            if (panAnimation != null) {
                panAnimation.setStartTime(0L);
            }

            // Unit records whether the listener was attached; null means loadAnimation returned
            // nothing.
            final Unit unitObject;
            if (panAnimation != null) {
                panAnimation.setInterpolator(lin);
                panAnimation.setAnimationListener(new AnimationEndListener(0, this));
                unitObject = Unit.INSTANCE;
            } else {
                unitObject = null;
            }
            if (unitObject == null) {
                System.out.println("Error: mPanAnim is null");
            }
        } catch (Exception ex) {
            handleError(String.valueOf(ex.getMessage()));
        }
    }

    /* hide pan animation */
    public final void hidePanImage() {
        // clearAnimation stops the running rotation first, then visibility 8 (View.GONE) takes the
        // image out of layout; reached from onPlaybackFinished and from the not-playing branch of
        // onMediaPlayerChanged.
        try {
            g70 binding = this.binding;
            // With binding unset the method leaves here by an exception either way, and the catch
            // below hands its message to handleError.
            if (binding == null) {
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((ImageView) binding.i).clearAnimation();

            g70 binding2 = this.binding;
            if (binding2 == null) {
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((ImageView) binding2.i).setVisibility(8);
        } catch (Exception ex) {
            handleError(String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Each required child is looked up in turn, and id is set before each lookup, so when one
     * comes back null the nesting falls through to the throw at the end with id naming exactly
     * that view. Example: bannerID and et_note are found but fragmentFileViewer is not, so id is
     * R.id.fragmentFileViewer and the message ends with its resource name. The binding is built
     * and the root returned only when all fourteen children are present.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        Checks.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        View rootView = inflater.inflate(R.layout.pianika_medium, container, false);

        int id = R.id.bannerID;
        FrameLayout bannerLayout = (FrameLayout) ViewFinder.findChildViewById(rootView, R.id.bannerID);
        if (bannerLayout == null) {
            id = R.id.bannerID;
        } else {
            id = R.id.et_note;
            EditText etNote = (EditText) ViewFinder.findChildViewById(rootView, R.id.et_note);
            if (etNote == null) {
                id = R.id.et_note;
            } else {
                id = R.id.fragmentFileViewer;
                FragmentContainerView fragmentFileViewer = (FragmentContainerView) ViewFinder.findChildViewById(rootView, R.id.fragmentFileViewer);
                if (fragmentFileViewer == null) {
                    id = R.id.fragmentFileViewer;
                } else {
                    id = R.id.iv_colorPicker;
                    AppCompatButton ivColorPicker = (AppCompatButton) ViewFinder.findChildViewById(rootView, R.id.iv_colorPicker);
                    if (ivColorPicker == null) {
                        id = R.id.iv_colorPicker;
                    } else {
                        id = R.id.iv_node;
                        AppCompatButton ivNode = (AppCompatButton) ViewFinder.findChildViewById(rootView, R.id.iv_node);
                        if (ivNode == null) {
                            id = R.id.iv_node;
                        } else {
                            id = R.id.iv_note_list;
                            AppCompatButton ivNoteList = (AppCompatButton) ViewFinder.findChildViewById(rootView, R.id.iv_note_list);
                            if (ivNoteList == null) {
                                id = R.id.iv_note_list;
                            } else {
                                id = R.id.ivScroll;
                                ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivScroll);
                                if (imageView == null) {
                                    id = R.id.ivScroll;
                                } else {
                                    id = R.id.ivStop;
                                    ImageView imageView2 = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivStop);
                                    if (imageView2 == null) {
                                        id = R.id.ivStop;
                                    } else {
                                        id = R.id.keyboard;
                                        PianoKeyBoardZaif keyboardView = (PianoKeyBoardZaif) ViewFinder.findChildViewById(rootView, R.id.keyboard);
                                        if (keyboardView == null) {
                                            id = R.id.keyboard;
                                        } else {

                                            id = R.id.linearBacground;
                                            RelativeLayout linearLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, R.id.linearBacground);
                                            if (linearLayout == null) {
                                                id = R.id.linearBacground;
                                            } else {
                                                id = R.id.ll_float_right;
                                                LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.ll_float_right);
                                                if (linearLayout2 == null) {
                                                    id = R.id.ll_float_right;
                                                } else {
                                                    id = R.id.progressCustom;
                                                    RelativeLayout progressCustomView = (RelativeLayout) ViewFinder.findChildViewById(rootView, R.id.progressCustom);
                                                    if (progressCustomView == null) {
                                                        id = R.id.progressCustom;
                                                    } else {
                                                        id = R.id.rl_keyboard;
                                                        RelativeLayout relativeLayout2 = (RelativeLayout) ViewFinder.findChildViewById(rootView, R.id.rl_keyboard);
                                                        if (relativeLayout2 == null) {
                                                            id = R.id.rl_keyboard;
                                                        } else {
                                                            id = R.id.scrollView;
                                                            ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(rootView, R.id.scrollView);
                                                            if (scrollView == null) {
                                                                id = R.id.scrollView;
                                                            } else {
                                                                // The root is passed twice, in the first and
                                                                // eleventh positions, so it must be a RelativeLayout
                                                                // or the casts throw ClassCastException.
                                                                g70 binding2 = new g70(
                                                                        (RelativeLayout) rootView,
                                                                        bannerLayout,
                                                                        etNote,
                                                                        fragmentFileViewer,
                                                                        ivColorPicker,
                                                                        ivNode,
                                                                        ivNoteList,
                                                                        imageView,
                                                                        imageView2,
                                                                        keyboardView,
                                                                        (RelativeLayout) rootView,
                                                                        linearLayout,
                                                                        linearLayout2,
                                                                        progressCustomView,
                                                                        relativeLayout2,
                                                                        scrollView
                                                                );
                                                                this.binding = binding2;

                                                                RelativeLayout root = (RelativeLayout) rootView;
                                                                Checks.checkNotNullExpressionValue(root, "getRoot(...)");
                                                                return root;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName yields package:type/entry, such as an id entry ending in ivStop, so the
        // message names the first view that was missing.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public final void onDestroy() {
        // Each release step has its own try, so a failure in one does not skip the rest;
        // AudioPlayer release errors are swallowed silently, while MediaPlayer errors go to
        // handleError.
        super.onDestroy();
        try {
            // removeCallbacks drops pending posts of runnable, then
            // removeCallbacksAndMessages(null) clears every remaining callback and message on this
            // handler so none run after destruction.
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
            try {
                AudioPlayer.getInstance().release();
            } catch (Exception unused) {
                // Ignore
            }
            try {
                MediaPlayer mp = mediaPlayer;
                if (mp != null) {
                    mp.release();
                }
                // Cleared even when mp was already null, so this fragment holds no reference to a
                // released player.
                mediaPlayer = null;
            } catch (Exception e7) {
                handleError(String.valueOf(e7.getMessage()));
            }

            // The static holders keep whatever was last stored in them; resetting them stops them
            // from calling back into this destroyed fragment.
            SongListHolder.callback = null;
            StopListenerHolder.listener = null;
            PlayerHolder.callback = null;
            RecorderHolder.listener = null;
            ListenerRegistry.noteListener = null;
        } catch (Exception e5) {
            handleError(String.valueOf(e5.getMessage()));
        }
    }

    /**
     * Playback end reuses hidePanImage, so errors there are routed to handleError as well.
     */
    @Override
    public final void onPlaybackFinished() {
        hidePanImage();
    }


    /**
     * Paired with onResume so preference changes reach this fragment only while it is resumed; the
     * null test covers the case where onViewCreated skipped its setup.
     */
    @Override
    public final void onPause() {
        super.onPause();
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences != null) {
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }
    }


    /**
     * Writes the given text into the EditText in binding.c, replacing whatever note text was
     * shown; onNoteSelected writes to the same field.
     */
    @Override
    public final void setSongTitle(final String noteDetecting) {
        g70 binding2 = this.binding;
        if (binding2 == null) {
            Checks.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        EditText editText = (EditText) binding2.c;
        editText.setText(noteDetecting);

    }


    /**
     * Uses the id of the FragmentContainerView in binding.d as the target, so the given fragment
     * replaces whatever that container currently shows.
     */
    @Override
    public final void showFragment(Fragment fragment) {
        g70 binding2 = this.binding;
        if (binding2 == null) {
            Checks.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        replaceFragment(((FragmentContainerView) binding2.d).getId(), fragment);
    }


    /**
     * Sets up audio, colors, listeners and registrations in a fixed order; steps that can fail are
     * wrapped one by one so a failure is reported through handleError or showError without
     * aborting the rest.
     */
    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        Checks.checkNotNullParameter(view, "view");
        Activity activity = E();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                // Flag 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the
                // display on while this window is shown.
                window.addFlags(128);
            }
        }
        // All remaining setup runs only when both E() and G() return non-null; otherwise sounds,
        // colors, listeners and registrations are all left untouched.
        if (E() != null && G() != null) {
            try {
                BaseBundle bundle = getArguments();
                soundType = String.valueOf(bundle != null ? bundle.getString("type") : null);
            } catch (Exception e) {
                handleError(String.valueOf(e.getMessage()));
            }

            String str = soundType;

            AudioPlayer audioPlayerUtility = AudioPlayer.getInstance();

            FragmentActivity fragmentActivity = E();
            // A pool already held by the singleton is reused; otherwise one is made with
            // maxStreams 5, stream type 3 (STREAM_MUSIC) and srcQuality 5.
            if (audioPlayerUtility.soundPool == null) {
                audioPlayerUtility.soundPool = new SoundPool(5, 3, 5);
            }
            // The id table is replaced on every call; both resource arrays below have 41 entries,
            // which fit within its 50 slots.
            AudioPlayer.soundIds = new int[50];

            // A fresh single-thread executor moves loading off the UI thread; shutdown right after
            // execute lets that one task finish while refusing more work, so the thread ends once
            // loading is done.
            ExecutorService loader = Executors.newSingleThreadExecutor();
            // Only the exact argument "audio1" picks the first set with last argument 1; any other
            // value, including "" or "null", picks the second set with last argument 0.
            if ("audio1".equals(str)) {
                loader.execute(
                        new SoundLoader(
                                audioPlayerUtility,
                                new int[]{
                                        R.raw.asywalul_q4, R.raw.asywalul_hitam1, R.raw.asywalul_w5,
                                        R.raw.asywalul_e6, R.raw.asywalul_hitam2, R.raw.asywalul_r7,
                                        R.raw.asywalul_hitam3, R.raw.asywalul_z1, R.raw.asywalul_x2,
                                        R.raw.asywalul_hitam4, R.raw.asywalul_c3, R.raw.asywalul_hitam5,
                                        R.raw.asywalul_v4, R.raw.asywalul_hitam6, R.raw.asywalul_b5,
                                        R.raw.asywalul_n6, R.raw.asywalul_hitam7, R.raw.asywalul_m7,
                                        R.raw.asywalul_hitam8, R.raw.asywalul_d1, R.raw.asywalul_f2,
                                        R.raw.asywalul_hitam9, R.raw.asywalul_g3, R.raw.asywalul_hitam10,
                                        R.raw.asywalul_h4, R.raw.asywalul_hitam11, R.raw.asywalul_j5,
                                        R.raw.asywalul_k6, R.raw.asywalul_hitam12, R.raw.asywalul_l7,
                                        R.raw.asywalul_hitam13, R.raw.asywalul_p1, R.raw.asywalul_hitam1,
                                        R.raw.asywalul_hitam1, R.raw.asywalul_hitam1, R.raw.asywalul_hitam1,
                                        R.raw.asywalul_hitam1, R.raw.asywalul_hitam1, R.raw.asywalul_hitam1,
                                        R.raw.asywalul_hitam1, R.raw.asywalul_hitam1
                                },
                                fragmentActivity,
                                1
                        )
                );
            } else {
                loader.execute(
                        new SoundLoader(
                                audioPlayerUtility,
                                new int[]{
                                        R.raw.fa_0_3db, R.raw.black_1_3db, R.raw.sol_0_3db,
                                        R.raw.la_0_3db, R.raw.black_2_3db, R.raw.si_0_3db,
                                        R.raw.black_3_3db, R.raw.do_1_3db, R.raw.re_1_3db,
                                        R.raw.black_4_3db, R.raw.mi_1_3db, R.raw.black_5_3db,
                                        R.raw.fa_1_3db, R.raw.black_6_3db, R.raw.sol_1_3db,
                                        R.raw.la_1_3db, R.raw.black_7_3db, R.raw.si_1_3db,
                                        R.raw.black_8_3db, R.raw.do_2_3db, R.raw.re_2_3db,
                                        R.raw.black_9_3db, R.raw.mi_2_3db, R.raw.black_10_3db,
                                        R.raw.fa_2_3db, R.raw.black_11_3db, R.raw.sol_2_3db,
                                        R.raw.la_2_3db, R.raw.black_12_3db, R.raw.si_2_3db,
                                        R.raw.black_13_3db, R.raw.do_3_3db, R.raw.asywalul_hitam1,
                                        R.raw.asywalul_hitam1, R.raw.asywalul_hitam1, R.raw.asywalul_hitam1,
                                        R.raw.asywalul_hitam1, R.raw.asywalul_hitam1, R.raw.asywalul_hitam1,
                                        R.raw.asywalul_hitam1, R.raw.asywalul_hitam1
                                },
                                fragmentActivity,
                                0
                        )
                );
            }
            loader.shutdown();
            Context context = l0();
            // The shared preferences come from AppPreferences and are registered here, before the
            // first onResume registers them again.
            preferences = new AppPreferences(context).getPreferences();
            preferences.registerOnSharedPreferenceChangeListener(this);
            Context context2 = l0();
            new AppPreferences(context2);
            // The background is painted only when getStoredColor returns something other than -1;
            // the color itself is read from the backgroundColor setting, with -1 as its default.
            if (AppPreferences.getStoredColor() != -1) {
                g70 binding2 = this.binding;
                if (binding2 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                RelativeLayout relativeLayout = (RelativeLayout) binding2.k;
                Context context3 = l0();
                relativeLayout.setBackgroundColor(new AppPreferences(context3).getSettings().getInt("backgroundColor", -1));
            }

            try {
                // Runs before the registrations below, so the animation is prepared before any
                // registered source can call back into this fragment.
                startPanAnimation();
            } catch (Exception e2) {
                handleError(String.valueOf(e2.getMessage()));
            }
            // register this fragment with the static callback holders
            ListenerRegistry.noteListener = this;
            // These static holders point at this instance until onDestroy sets them back to null.
            SongListHolder.callback = this;
            PlayerHolder.callback = this;
            StopListenerHolder.listener = this;

            AudioPlayer.getInstance().listener = this;

            g70 binding2 = this.binding;
            if (binding2 == null) {
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((ImageView) binding2.h).setOnClickListener(new ClickListener(this, 0));

            // binding.h gets both a click and a touch listener; whether the click also fires
            // depends on what TouchListener returns from onTouch, since a true return consumes the
            // event.
            g70 binding3 = this.binding;
            if (binding3 == null) {
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((ImageView) binding3.h).setOnTouchListener(new TouchListener(1, this));

            Activity currentActivity = E();
            if (currentActivity != null) {
                // Stream 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys adjust music
                // volume while this activity is in front.
                currentActivity.setVolumeControlStream(3);
            }

            // The color_pick preferences are kept in colorPreferences, and the stored color falls
            // back to -14575885 when none was saved; num stays null only when no preferences could
            // be opened, and checkNotNull below then throws.
            Integer num = null;
            Context context4 = E();
            if (context4 != null) {
                colorPreferences = context4.getSharedPreferences("color_pick", 0);
            } else {
                colorPreferences = null;
            }
            SharedPreferences sharedPreferences2 = colorPreferences;
            if (sharedPreferences2 != null) {
                num = sharedPreferences2.getInt("color", -14575885);
            }
            // iv_note_list is found with findViewById on the root rather than taken from a binding
            // field; it is an AppCompatButton, which extends Button, so the Button cast holds.
            g70 binding4 = this.binding;
            if (binding4 == null) {
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((Button) ((RelativeLayout) binding4.a).findViewById(R.id.iv_note_list)).setOnClickListener(new ClickListener(this, 1));

            g70 binding5 = this.binding;
            if (binding5 == null) {
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((AppCompatButton) binding5.f).setOnClickListener(new ClickListener(this, 2));

            // This listener assignment is the only one that reports failure through showError; the
            // others either use handleError or have no guard.
            try {
                g70 binding6 = this.binding;
                if (binding6 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((AppCompatButton) binding6.e).setOnClickListener(new ClickListener(this, 3));
            } catch (Exception e3) {
                showError(E(), String.valueOf(e3.getMessage()));
            }

            Checks.checkNotNull(num);
            // SRC_IN replaces the drawable's colors with num while keeping its alpha, so the
            // background of binding.l takes the picked tint in its own shape.
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(num, PorterDuff.Mode.SRC_IN);
            g70 binding7 = this.binding;
            if (binding7 == null) {
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((RelativeLayout) binding7.l).getBackground().setColorFilter(colorFilter);

            try {
                g70 binding8 = this.binding;
                if (binding8 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The keyboard is looked up again from the root; any failure in this step goes to
                // handleError instead of ending setup.
                PianoKeyBoardZaif pianoKeyBoardZaifView = (PianoKeyBoardZaif) ((RelativeLayout) binding8.a).findViewById(R.id.keyboard);
                pianoKeyBoardZaifView.setKeyListener(noteKeyListener);
            } catch (Exception e4) {
                handleError(String.valueOf(e4.getMessage()));
            }

            Activity hostActivity = E();
            if (hostActivity != null) {
                // runOnUiThread executes at once when called on the UI thread and posts otherwise;
                // onViewCreated runs on the UI thread, so this runs immediately.
                hostActivity.runOnUiThread(new UpdateRunnable(this, 0));
            }

        }
    }


    /**
     * Reacts only to the backgroundColor key and leaves the view alone for any other key. The new
     * color is re-read through AppPreferences.getSettings rather than from the sharedPreferences
     * argument, with -1 as its default.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        boolean backGroundColor = true;
        if (!Checks.areEqual(str, "backgroundColor")) {
            backGroundColor = false;
        }
        if (backGroundColor) {
            g70 binding2 = this.binding;
            if (binding2 == null) {
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            RelativeLayout relativeLayout = (RelativeLayout) binding2.k;
            Context context = l0();
            relativeLayout.setBackgroundColor(new AppPreferences(context).getSettings().getInt("backgroundColor", -1));
        }
    }


    /**
     * Shows formatNote's text for the chosen note in the same EditText that setSongTitle writes,
     * so whichever of the two is called last decides what is shown.
     */
    @Override
    public final void onNoteSelected(Note notemodel) {
        g70 binding2 = this.binding;
        if (binding2 == null) {
            Checks.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        EditText editText = (EditText) binding2.c;
        editText.setText(formatNote(notemodel));
    }


    /**
     * A non-null player is remembered for release in onDestroy. If it is already playing, the
     * image in binding.i is made visible (0) and runs panAnimation; otherwise it is hidden (8) and
     * its animation cleared through hidePanImage. Either way a CancelClickListener carrying that
     * player is attached to the image. A null player only hides the image and leaves the stored
     * player and the click listener as they were.
     */
    @Override
    public final void onMediaPlayerChanged(final MediaPlayer mediaPlayer2) {
        if (mediaPlayer2 != null) {
            mediaPlayer = mediaPlayer2;
            if (mediaPlayer2.isPlaying()) {
                g70 binding2 = this.binding;
                if (binding2 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((ImageView) binding2.i).setVisibility(0);
                g70 binding3 = this.binding;
                if (binding3 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                ((ImageView) binding3.i).startAnimation(panAnimation);
            } else {
                g70 binding4 = this.binding;
                if (binding4 == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                ((ImageView) binding4.i).setVisibility(8);
                // hidePanImage also clears any running animation, which setVisibility alone does
                // not do.
                hidePanImage();
            }
            g70 binding5 = this.binding;
            if (binding5 == null) {
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            ((ImageView) binding5.i).setOnClickListener(new CancelClickListener(mediaPlayer2, 1, this));
        } else {
            g70 binding6 = this.binding;
            if (binding6 == null) {
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            ((ImageView) binding6.i).setVisibility(8);
        }
    }


}
