/*
 * Turns eight on-screen keys into a small playable instrument backed by a SoundPool, and shows a
 * rotating stop icon while an outside MediaPlayer is playing. onCreateView builds the view binding
 * by hand. onViewCreated then creates the pool, loads eight note samples into tunesSoundMap under
 * keys 1 to 8, wires the instrument buttons and key touch listeners, and registers this fragment
 * in static holders and as a preferences listener. Key touches reach handleTuneTouch, which plays
 * a note on press and may pause all notes on release, depending on the instrument flags. The
 * binding, pool and map must exist before any touch or callback arrives, and onDestroy releases
 * both players and clears the static holders.
 */
package galremex.music.instrument.ui.fragment;

import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.Fragment;


import callbacks.PlayerCallbackHolder;
import callbacks.RecorderStopListener;
import callbacks.SongListCallback;

import sound.recorder.widget.holder.RecorderHolder;

import playback.CancelClickListener;

import sound.recorder.widget.holder.StopListenerHolder;

import id.PianikaSimpleBinding;

import java.util.HashMap;

import prefs.AppPreferences;

import kb.TimerTick;

import androidx.viewbinding.ViewBindings;

import galremex.music.instrument.R;
import galremex.music.instrument.base.BaseFragment;

import handlers.AnimationEndListener;
import qd.InstrumentClickListener;
import qd.KeyTouchListener;

import sound.recorder.widget.util.MusicAnimationView;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import sound.recorder.widget.holder.PlayerHolder;
import sound.recorder.widget.holder.SongListHolder;
import registry.ListenerRegistry;
import v7.Checks;

/**
 * Serves as its own song-list, player and recorder-stop callback; onViewCreated publishes it
 * through static holder fields, so these callbacks can arrive from outside this class while the
 * fragment is alive.
 */
public final class SimpleMelodicaFragment extends BaseFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, SongListCallback, PlayerCallbackHolder, RecorderStopListener {

    /**
     * Holds the last non-null player passed to onMediaPlayerChanged; a null argument leaves the
     * previous player here, and onDestroy releases it and sets it to null.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Assigned by hand in onCreateView. Every method that touches a view reads this field and
     * reports through Checks.throwUninitialized while it is still null, so none of them may run
     * before onCreateView.
     */
    public PianikaSimpleBinding binding;

    /**
     * The eight sound fields hold the IDs returned by SoundPool.load in onViewCreated, one for
     * each sample from c4 to c5; they are copied into tunesSoundMap, which is where
     * handleTuneTouch reads them.
     */
    public int soundC4;

    public int soundD4;

    public int soundE4;

    public int soundF4;

    public int soundG4;

    public int soundA4;

    public int soundB4;

    public int soundC5;

    /**
     * Built in onViewCreated with at most 10 simultaneous streams, so an eleventh concurrent note
     * makes SoundPool stop one of the playing streams.
     */
    public SoundPool soundPool;

    /**
     * Maps key numbers 1 to 8 to the pool's sound IDs; for example, key 3 holds the ID loaded from
     * R.raw.e4. A number with no entry makes handleTuneTouch play nothing.
     */
    public HashMap tunesSoundMap;

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * The four instrument flags are read by handleTuneTouch on key release; pianikaEnabled starts
     * true through the instance initializer below, and the other three start false as Java
     * defaults.
     */
    public boolean pianikaEnabled;

    public boolean fluteEnabled;

    public boolean xylophoneEnabled;

    public boolean drumbEnabled;

    {
        pianikaEnabled = true;
    }


    /**
     * Writes each of the four flags to the debug log as "true" or "false", each under its own tag.
     */
    public final void logFlags() {
        Log.d("aapianika", String.valueOf(this.pianikaEnabled));
        Log.d("aaflute", String.valueOf(this.fluteEnabled));
        Log.d("aaxylophone", String.valueOf(this.xylophoneEnabled));
        Log.d("aadrumb", String.valueOf(this.drumbEnabled));
    }

    /**
     * Plays or stops a note for one key. tune is used directly as a key into tunesSoundMap, so
     * only values 1 to 8 produce sound. Exceptions raised in either branch are caught and passed
     * to showMessage, so they do not reach the touch dispatch.
     */
    public final void handleTuneTouch(MotionEvent motionEvent, int tune) {
        // masked action: 0 = down, 1 = up, 3 = cancel
        int action = motionEvent.getAction();
        // Masking with 255 strips the pointer-index bits, so the switch sees the same code
        // getActionMasked would return; other actions, such as move, match no case and do nothing.
        switch (action & 255) {
            case 0:
                try {
                    HashMap hashMap = this.tunesSoundMap;
                    if (hashMap == null) {
                        Checks.throwUninitialized("tunesSoundMap");
                        throw null;
                    }
                    // A number with no entry returns null here and skips play.
                    Integer soundId = (Integer) hashMap.get(tune);
                    if (soundId != null) {
                        SoundPool soundPool2 = this.soundPool;
                        if (soundPool2 == null) {
                            Checks.throwUninitialized("sp");
                            throw null;
                        }
                        // Plays at full left and right volume with priority 1, loop 0 so the
                        // sample sounds once, and rate 1.0 for normal pitch; the stream ID that
                        // play returns is not kept.
                        soundPool2.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
                    }
                } catch (Exception exception) {
                    // A lookup or play failure is shown as a message, and the touch is otherwise
                    // ignored.
                    showMessage(E(), String.valueOf(exception.getMessage()));
                }
                break;
            case 1:
            case 3:
                try {
                    // The pool is paused on release only when pianika or flute mode is on; in any
                    // other mode the sample plays on to its end after the finger lifts.
                    if (!this.pianikaEnabled) {
                        if (this.fluteEnabled) {
                            SoundPool soundPool3 = this.soundPool;
                            if (soundPool3 != null) {
                                // autoPause pauses every active stream in the pool, not only this
                                // key's, so lifting one finger also silences any other key still
                                // held.
                                soundPool3.autoPause();
                            } else {
                                Checks.throwUninitialized("sp");
                                throw null;
                            }
                        }
                    } else {
                        SoundPool soundPool3 = this.soundPool;
                        if (soundPool3 != null) {
                            soundPool3.autoPause();
                        } else {
                            Checks.throwUninitialized("sp");
                            throw null;
                        }
                    }
                } catch (Exception e) {
                    showMessage(E(), String.valueOf(e.getMessage()));
                }
                break;
        }
    }

    /**
     * Relabels the eight keys with solfège syllables from DO up to the next DO, matching the c4 to
     * c5 samples stored under keys 1 to 8; only the text changes, and the sound map stays as
     * loaded.
     */
    public final void setPianikaLabels() {
        PianikaSimpleBinding viewBinding = this.binding;
        if (viewBinding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding.btn1.setText("DO");
        PianikaSimpleBinding viewBinding2 = this.binding;
        if (viewBinding2 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding2.btn2.setText("RE");
        PianikaSimpleBinding viewBinding3 = this.binding;
        if (viewBinding3 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding3.btn3.setText("MI");
        PianikaSimpleBinding viewBinding4 = this.binding;
        if (viewBinding4 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding4.btn4.setText("FA");
        PianikaSimpleBinding viewBinding5 = this.binding;
        if (viewBinding5 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding5.btn5.setText("SOL");
        PianikaSimpleBinding viewBinding6 = this.binding;
        if (viewBinding6 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding6.btn6.setText("LA");
        PianikaSimpleBinding viewBinding7 = this.binding;
        if (viewBinding7 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding7.btn7.setText("SI");
        PianikaSimpleBinding viewBinding8 = this.binding;
        if (viewBinding8 != null) {
            // btn8 gets DO again, an octave above btn1, just as R.raw.c5 sits above R.raw.c4 in
            // the map.
            viewBinding8.btn8.setText("DO");
        } else {
            Checks.throwUninitialized("binding");
            throw null;
        }
    }

    /**
     * Relabels the eight keys with drum-kit piece names. As with the other label setters, only the
     * button text changes, and the samples in tunesSoundMap stay the same.
     */
    public final void setDrumLabels() {
        PianikaSimpleBinding viewBinding = this.binding;
        if (viewBinding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding.btn1.setText("TOM1");
        PianikaSimpleBinding viewBinding2 = this.binding;
        if (viewBinding2 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding2.btn2.setText("TOM2");
        PianikaSimpleBinding viewBinding3 = this.binding;
        if (viewBinding3 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding3.btn3.setText("TOM3");
        PianikaSimpleBinding viewBinding4 = this.binding;
        if (viewBinding4 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding4.btn4.setText("SNARE");
        PianikaSimpleBinding viewBinding5 = this.binding;
        if (viewBinding5 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding5.btn5.setText("FLOOR");
        PianikaSimpleBinding viewBinding6 = this.binding;
        if (viewBinding6 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding6.btn6.setText("BASS");
        PianikaSimpleBinding viewBinding7 = this.binding;
        if (viewBinding7 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding7.btn7.setText("CRASH1");
        PianikaSimpleBinding viewBinding8 = this.binding;
        if (viewBinding8 != null) {
            viewBinding8.btn8.setText("CRASH2");
        } else {
            Checks.throwUninitialized("binding");
            throw null;
        }
    }

    /**
     * Relabels the keys with eight drum-stroke syllables, from DUM to TUNG. Like the other
     * setters, it needs binding to be set and changes only the text.
     */
    public final void setGendangLabels() {
        PianikaSimpleBinding viewBinding = this.binding;
        if (viewBinding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding.btn1.setText("DUM");
        PianikaSimpleBinding viewBinding2 = this.binding;
        if (viewBinding2 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding2.btn2.setText("DUM2");
        PianikaSimpleBinding viewBinding3 = this.binding;
        if (viewBinding3 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding3.btn3.setText("DUT");
        PianikaSimpleBinding viewBinding4 = this.binding;
        if (viewBinding4 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding4.btn4.setText("TAK");
        PianikaSimpleBinding viewBinding5 = this.binding;
        if (viewBinding5 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding5.btn5.setText("TENG");
        PianikaSimpleBinding viewBinding6 = this.binding;
        if (viewBinding6 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding6.btn6.setText("TANG");
        PianikaSimpleBinding viewBinding7 = this.binding;
        if (viewBinding7 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding7.btn7.setText("TONG");
        PianikaSimpleBinding viewBinding8 = this.binding;
        if (viewBinding8 != null) {
            viewBinding8.btn8.setText("TUNG");
        } else {
            Checks.throwUninitialized("binding");
            throw null;
        }
    }

    /**
     * Shows s plus a trailing period as a toast; duration 0 is Toast.LENGTH_SHORT. An exception
     * with no message reaches here as "null" and shows as "null.".
     */
    public final void showToast(String s) {
        Toast.makeText(E(), s.concat("."), 0).show();
    }

    /**
     * Mirrors a player's state on the stop icon. A playing player shows the icon spinning with
     * panAnimation, while a player that is not playing hides the icon through hideMusicAnimation.
     * For any non-null player, the icon's click listener is replaced with one bound to that
     * player, so taps act on the most recent player. A null argument only hides the icon.
     */
    @Override
    public final void onMediaPlayerChanged(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            this.mediaPlayer = mediaPlayer;
            // isPlaying alone decides visibility, so a paused or merely prepared player leaves the
            // icon hidden.
            if (mediaPlayer.isPlaying()) {
                PianikaSimpleBinding viewBinding = this.binding;
                if (viewBinding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                viewBinding.ivStop.setVisibility(View.VISIBLE);
                PianikaSimpleBinding viewBinding2 = this.binding;
                if (viewBinding2 != null) {
                    // Starts the rotate animation prepared in onViewCreated.
                    viewBinding2.ivStop.startAnimation(panAnimation);
                } else {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
            } else {
                PianikaSimpleBinding viewBinding3 = this.binding;
                if (viewBinding3 == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                viewBinding3.ivStop.setVisibility(View.GONE);
                hideMusicAnimation();
            }
            PianikaSimpleBinding viewBinding4 = this.binding;
            if (viewBinding4 != null) {
                viewBinding4.ivStop.setOnClickListener(new CancelClickListener(mediaPlayer, 4, this));
            } else {
                Checks.throwUninitialized("binding");
                throw null;
            }
        } else {
            PianikaSimpleBinding viewBinding5 = this.binding;
            if (viewBinding5 != null) {
                viewBinding5.ivStop.setVisibility(View.GONE);
            } else {
                Checks.throwUninitialized("binding");
                throw null;
            }
        }
    }

    /**
     * Stops the icon's rotation and then hides it. Any exception, including a missing binding, is
     * shown through showError instead of being thrown, so onPlaybackFinished and
     * onMediaPlayerChanged cannot fail here.
     */
    public final void hideMusicAnimation() {
        try {
            PianikaSimpleBinding viewBinding = this.binding;
            if (viewBinding == null) {
                Checks.throwUninitialized("binding");
                throw null;
            }
            viewBinding.ivStop.clearAnimation();
            PianikaSimpleBinding viewBinding2 = this.binding;
            if (viewBinding2 != null) {
                viewBinding2.ivStop.setVisibility(View.GONE);
                return;
            }
            Checks.throwUninitialized("binding");
            throw null;
        } catch (Exception e) {
            showError(String.valueOf(e.getMessage()));
        }

    }

    /**
     * Inflates pianika_simple and builds PianikaSimpleBinding by hand. Each required child is
     * looked up in turn, and i is set to that child's ID just before its lookup, so a failed
     * lookup drops out of the nesting to the throw that names exactly that ID. For example, if
     * btn_4 is absent, i was just set to R.id.btn_4, and the message ends with its resource name.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, android.os.Bundle savedInstanceState) {
        Checks.checkParameter(layoutInflater, "inflater");
        // attachToRoot is false, so the container is not changed here; the returned view is
        // attached by the fragment machinery.
        View v = layoutInflater.inflate(R.layout.pianika_simple, viewGroup, false);

        int i;

        i = R.id.bannerID;

        FrameLayout bannerID = (FrameLayout) ViewBindings.findChildViewById(v, R.id.bannerID);

        if (bannerID != null) {
            i = R.id.bannerIDFb;

            LinearLayout bannerIDFb = (LinearLayout) ViewBindings.findChildViewById(v, R.id.bannerIDFb);
            if (bannerIDFb != null) {

                i = R.id.btn_1;

                AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(v, R.id.btn_1);
                if (appCompatButton != null) {
                    i = R.id.btn_2;

                    AppCompatButton appCompatButton2 = (AppCompatButton) ViewBindings.findChildViewById(v, R.id.btn_2);
                    if (appCompatButton2 != null) {
                        i = R.id.btn_3;

                        AppCompatButton appCompatButton3 = (AppCompatButton) ViewBindings.findChildViewById(v, R.id.btn_3);
                        if (appCompatButton3 != null) {
                            i = R.id.btn_4;

                            AppCompatButton appCompatButton4 = (AppCompatButton) ViewBindings.findChildViewById(v, R.id.btn_4);
                            if (appCompatButton4 != null) {
                                i = R.id.btn_5;

                                AppCompatButton appCompatButton5 = (AppCompatButton) ViewBindings.findChildViewById(v, R.id.btn_5);
                                if (appCompatButton5 != null) {
                                    i = R.id.btn_6;

                                    AppCompatButton appCompatButton6 = (AppCompatButton) ViewBindings.findChildViewById(v, R.id.btn_6);
                                    if (appCompatButton6 != null) {
                                        i = R.id.btn_7;

                                        AppCompatButton appCompatButton7 = (AppCompatButton) ViewBindings.findChildViewById(v, R.id.btn_7);
                                        if (appCompatButton7 != null) {
                                            i = R.id.btn_8;

                                            AppCompatButton appCompatButton8 = (AppCompatButton) ViewBindings.findChildViewById(v, R.id.btn_8);
                                            if (appCompatButton8 != null) {
                                                i = R.id.btn_angklung;

                                                AppCompatButton appCompatButton9 = (AppCompatButton) ViewBindings.findChildViewById(v, R.id.btn_angklung);
                                                if (appCompatButton9 != null) {
                                                    i = R.id.btn_drumb;

                                                    AppCompatButton appCompatButton10 = (AppCompatButton) ViewBindings.findChildViewById(v, R.id.btn_drumb);
                                                    if (appCompatButton10 != null) {
                                                        i = R.id.btn_flute;

                                                        AppCompatButton appCompatButton11 = (AppCompatButton) ViewBindings.findChildViewById(v, R.id.btn_flute);
                                                        if (appCompatButton11 != null) {
                                                            i = R.id.btn_gendang;

                                                            AppCompatButton appCompatButton12 = (AppCompatButton) ViewBindings.findChildViewById(v, R.id.btn_gendang);
                                                            if (appCompatButton12 != null) {
                                                                i = R.id.btn_pianika;

                                                                AppCompatButton appCompatButton13 = (AppCompatButton) ViewBindings.findChildViewById(v, R.id.btn_pianika);
                                                                if (appCompatButton13 != null) {
                                                                    i = R.id.btn_xylophone;

                                                                    AppCompatButton appCompatButton14 = (AppCompatButton) ViewBindings.findChildViewById(v, R.id.btn_xylophone);
                                                                    if (appCompatButton14 != null) {
                                                                        i = R.id.fragmentFileViewer;

                                                                        FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(v, R.id.fragmentFileViewer);
                                                                        if (fragmentContainerView != null) {
                                                                            i = R.id.ivStop;

                                                                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(v, R.id.ivStop);
                                                                            if (imageView != null) {
                                                                                i = R.id.keyBoard;

                                                                                LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(v, R.id.keyBoard);
                                                                                if (linearLayout6 != null) {
                                                                                    // The layout root itself must be a RelativeLayout,
                                                                                    // or this cast throws ClassCastException; it is
                                                                                    // handed to the binding as its root.
                                                                                    RelativeLayout relativeLayout = (RelativeLayout) v;
                                                                                    i = R.id.llView;

                                                                                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(v, R.id.llView);
                                                                                    if (relativeLayout2 != null) {
                                                                                        i = R.id.musicView;

                                                                                        MusicAnimationView musicAnimationView = (MusicAnimationView) ViewBindings.findChildViewById(v, R.id.musicView);
                                                                                        if (musicAnimationView != null) {
                                                                                            i = R.id.progressCustom;

                                                                                            RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(v, R.id.progressCustom);
                                                                                            if (relativeLayout3 != null) {
                                                                                                i = R.id.toolbar;

                                                                                                RelativeLayout relativeLayout4 = (RelativeLayout) ViewBindings.findChildViewById(v, R.id.toolbar);
                                                                                                if (relativeLayout4 != null) {

                                                                                                    // Reached only when every lookup above found its
                                                                                                    // view; the root is both returned and kept reachable
                                                                                                    // through binding.
                                                                                                    binding = new PianikaSimpleBinding(relativeLayout,
                                                                                                            bannerID, appCompatButton, appCompatButton2, appCompatButton3,
                                                                                                            appCompatButton4, appCompatButton5, appCompatButton6, appCompatButton7,
                                                                                                            appCompatButton8, appCompatButton9, appCompatButton10, appCompatButton11,
                                                                                                            appCompatButton12, appCompatButton13, appCompatButton14, fragmentContainerView,
                                                                                                            imageView, relativeLayout, musicAnimationView, relativeLayout3);
                                                                                                    // Asserts that the root is non-null before it is
                                                                                                    // returned; the string labels the checked value.
                                                                                                    Checks.checkNotNull(relativeLayout, "getRoot(...)");
                                                                                                    return relativeLayout;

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

                                        }


                                    }

                                }

                            }


                        }

                    }

                }

            }

        }

        // getResourceName turns the failing ID into its package:type/name form for the message.
        String name = v.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Frees the audio resources and resets the static holders so they stop pointing at this
     * fragment. The MediaPlayer is released and set to null first. Releasing the SoundPool and
     * clearing the holders happen only when a pool exists; otherwise the uninitialized check ends
     * in the catch, and showError reports it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            if (this.mediaPlayer != null) {
                MediaPlayer player = this.mediaPlayer;
                if (player != null) {
                    player.release();
                }
                this.mediaPlayer = null;
            }
            SoundPool soundPool2 = this.soundPool;
            if (soundPool2 != null) {
                soundPool2.release();
                // Sets these static fields back to null, so callbacks routed through them after
                // this point find null instead of a destroyed fragment.
                SongListHolder.callback = null;
                StopListenerHolder.listener = null;
                PlayerHolder.callback = null;
                RecorderHolder.listener = null;
                ListenerRegistry.noteListener = null;
            } else {
                Checks.throwUninitialized("sp");
                throw null;
            }
        } catch (Exception e) {
            showError(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Accepts the title without using it; the view does not change.
     */
    @Override
    public final void setSongTitle(String c) {
    }

    /**
     * When playback ends, stops the stop icon's rotation and hides it.
     */
    @Override
    public final void onPlaybackFinished() {
        hideMusicAnimation();
    }

    /**
     * Puts fragment into the fragmentFileViewer container through replaceFragment, keyed by the
     * container's view ID; it needs binding, so a call before onCreateView fails the uninitialized
     * check.
     */
    @Override
    public final void showFragment(Fragment fragment) {
        PianikaSimpleBinding viewBinding = binding;
        if (viewBinding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        replaceFragment(viewBinding.fragmentFileViewer.getId(), fragment);
    }

    /**
     * Stops preference callbacks while paused, paired with onResume; the null check skips the call
     * when no preferences object has been assigned yet.
     */
    @Override
    public final void onPause() {
        super.onPause();
        SharedPreferences preferences = this.sharedPreferences;
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    /**
     * Re-registers when the fragment is active again. Changes made while it was paused are not
     * replayed, so the background and music view keep their earlier state until the next change.
     */
    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences preferences = this.sharedPreferences;
        if (preferences != null) {
            preferences.registerOnSharedPreferenceChangeListener(this);
        }

    }

    /**
     * Sets up sound, animation, preferences and listeners once the view exists. The early return
     * leaves soundPool and tunesSoundMap null, and later touches then end in caught uninitialized
     * errors. The pool and map are created before the loading block fills them, and the binding
     * from onCreateView is required throughout.
     */
    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        Checks.checkParameter(view, "view");
        // If either E() or G() returns null, none of the setup below runs.
        if (E() == null || G() == null) {
            return;
        }
        // Schedules a TimerTick built with 4 and this fragment to run on the main thread 4000 ms
        // later.
        new Handler(Looper.getMainLooper()).postDelayed(new TimerTick(4, this), 4000);
        // Usage 1 is USAGE_MEDIA and content type 2 is CONTENT_TYPE_MUSIC, so key sounds follow
        // the media volume.
        SoundPool build = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(2).build()).build();
        Checks.checkNotNull(build, "build(...)");
        this.soundPool = build;
        // A fresh map is made on each view creation and is filled with keys 1 to 8 once the
        // samples are loaded.
        this.tunesSoundMap = new HashMap();
        try {
            // The rotate animation drives the stop icon in onMediaPlayerChanged; a failure to load
            // it is caught and shown, and setup continues.
            panAnimation = AnimationUtils.loadAnimation(this.E(), R.anim.rotate);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            Animation animation = panAnimation;
            if (animation != null) {
                animation.setInterpolator(linearInterpolator);
            }
            Animation animation2 = panAnimation;
            if (animation2 != null) {
                animation2.setStartTime(0L);
            }
            Animation animation3 = panAnimation;
            if (animation3 != null) {
                animation3.setInterpolator(linearInterpolator);
                animation3.setAnimationListener(new AnimationEndListener(3, this));
                Unit unitObject = Unit.INSTANCE;
            }
            // Prints to standard output when loading gave no animation; the stop icon then has no
            // rotation.
            if (panAnimation == null) {
                System.out.println((Object) "Error: mPanAnim is null");
            }
        } catch (Exception e) {
            showError(String.valueOf(e.getMessage()));
        }
        // Publishes this fragment in the static holders so song-list, player and stop callbacks
        // reach it; onDestroy sets them back to null.
        SongListHolder.callback = this;
        PlayerHolder.callback = this;
        StopListenerHolder.listener = this;
        // Stored in the sharedPreferences field, so onPause and onResume unregister and
        // re-register this same object.
        sharedPreferences = new AppPreferences(this.requireContext()).getSettings();
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // The AppPreferences instance is created and then discarded; the next read goes through
        // the static AppPreferences.sharedPref.
        new AppPreferences(this.l0());

        SharedPreferences preferences = AppPreferences.sharedPref;
        // animation defaults to false, so the music view is INVISIBLE, keeping its layout space,
        // until the preference is turned on.
        if (preferences.getBoolean("animation", false)) {
            PianikaSimpleBinding viewBinding = this.binding;
            if (viewBinding != null) {
                viewBinding.musicView.setVisibility(View.VISIBLE);
            } else {
                Checks.throwUninitialized("binding");
                throw null;
            }
        } else {
            PianikaSimpleBinding viewBinding2 = this.binding;
            if (viewBinding2 != null) {
                viewBinding2.musicView.setVisibility(View.INVISIBLE);
            } else {
                Checks.throwUninitialized("binding");
                throw null;
            }
        }
        new AppPreferences(this.l0());
        // -1 counts as no stored color, matching the -1 default used when backgroundColor is read
        // below; any other stored value is applied to llView.
        if (AppPreferences.getStoredColor() != -1) {
            PianikaSimpleBinding viewBinding3 = this.binding;
            if (viewBinding3 == null) {
                Checks.throwUninitialized("binding");
                throw null;
            }
            // Reads the color through a new AppPreferences object instead of the getter used in
            // the test above.
            viewBinding3.llView.setBackgroundColor(new AppPreferences(l0()).getPreferences().getInt("backgroundColor", -1));
        }
        PianikaSimpleBinding viewBinding4 = this.binding;
        if (viewBinding4 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        // Each instrument button gets an InstrumentClickListener with its own index from 0 to 5,
        // in the order pianika, flute, xylophone, drumb, angklung, gendang.
        viewBinding4.btnPianika.setOnClickListener(new InstrumentClickListener(this, 0));
        PianikaSimpleBinding viewBinding5 = this.binding;
        if (viewBinding5 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding5.btnFlute.setOnClickListener(new InstrumentClickListener(this, 1));
        PianikaSimpleBinding viewBinding6 = this.binding;
        if (viewBinding6 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding6.btnXylophone.setOnClickListener(new InstrumentClickListener(this, 2));
        PianikaSimpleBinding viewBinding7 = this.binding;
        if (viewBinding7 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding7.btnDrumb.setOnClickListener(new InstrumentClickListener(this, 3));
        PianikaSimpleBinding viewBinding8 = this.binding;
        if (viewBinding8 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding8.btnAngklung.setOnClickListener(new InstrumentClickListener(this, 4));
        PianikaSimpleBinding viewBinding9 = this.binding;
        if (viewBinding9 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding9.btnGendang.setOnClickListener(new InstrumentClickListener(this, 5));
        try {
            SoundPool soundPool2 = this.soundPool;
            if (soundPool2 == null) {
                Checks.throwUninitialized("sp");
                throw null;
            }
            // load returns an ID at once and decodes in the background, so a key pressed before
            // its sample is ready may play nothing.
            this.soundC4 = soundPool2.load(this.E(), R.raw.c4, 1);
            SoundPool soundPool3 = this.soundPool;
            if (soundPool3 == null) {
                Checks.throwUninitialized("sp");
                throw null;
            }
            this.soundD4 = soundPool3.load(this.E(), R.raw.d4, 1);
            SoundPool soundPool4 = this.soundPool;
            if (soundPool4 == null) {
                Checks.throwUninitialized("sp");
                throw null;
            }
            this.soundE4 = soundPool4.load(this.E(), R.raw.e4, 1);
            SoundPool soundPool5 = this.soundPool;
            if (soundPool5 == null) {
                Checks.throwUninitialized("sp");
                throw null;
            }
            this.soundF4 = soundPool5.load(this.E(), R.raw.f4, 1);
            SoundPool soundPool6 = this.soundPool;
            if (soundPool6 == null) {
                Checks.throwUninitialized("sp");
                throw null;
            }
            this.soundG4 = soundPool6.load(this.E(), R.raw.g4, 1);
            SoundPool soundPool7 = this.soundPool;
            if (soundPool7 == null) {
                Checks.throwUninitialized("sp");
                throw null;
            }
            this.soundA4 = soundPool7.load(this.E(), R.raw.a4, 1);
            SoundPool soundPool8 = this.soundPool;
            if (soundPool8 == null) {
                Checks.throwUninitialized("sp");
                throw null;
            }
            this.soundB4 = soundPool8.load(this.E(), R.raw.b4, 1);
            SoundPool soundPool9 = this.soundPool;
            if (soundPool9 == null) {
                Checks.throwUninitialized("sp");
                throw null;
            }
            this.soundC5 = soundPool9.load(this.E(), R.raw.c5, 1);
            HashMap hashMap = this.tunesSoundMap;
            if (hashMap == null) {
                Checks.throwUninitialized("tunesSoundMap");
                throw null;
            }
            // Map keys start at 1, so key number n plays the nth sample: 1 gives soundC4, 5 gives
            // soundG4 and 8 gives soundC5.
            Integer value = this.soundC4;
            hashMap.put(1, value);
            HashMap hashMap2 = this.tunesSoundMap;
            if (hashMap2 == null) {
                Checks.throwUninitialized("tunesSoundMap");
                throw null;
            }
            Integer value2 = this.soundD4;
            hashMap2.put(2, value2);
            HashMap hashMap3 = this.tunesSoundMap;
            if (hashMap3 == null) {
                Checks.throwUninitialized("tunesSoundMap");
                throw null;
            }
            Integer value3 = this.soundE4;
            hashMap3.put(3, value3);
            HashMap hashMap4 = this.tunesSoundMap;
            if (hashMap4 == null) {
                Checks.throwUninitialized("tunesSoundMap");
                throw null;
            }
            Integer value4 = this.soundF4;
            hashMap4.put(4, value4);
            HashMap hashMap5 = this.tunesSoundMap;
            if (hashMap5 == null) {
                Checks.throwUninitialized("tunesSoundMap");
                throw null;
            }
            Integer value5 = this.soundG4;
            hashMap5.put(5, value5);
            HashMap hashMap6 = this.tunesSoundMap;
            if (hashMap6 == null) {
                Checks.throwUninitialized("tunesSoundMap");
                throw null;
            }
            Integer value6 = this.soundA4;
            hashMap6.put(6, value6);
            HashMap hashMap7 = this.tunesSoundMap;
            if (hashMap7 == null) {
                Checks.throwUninitialized("tunesSoundMap");
                throw null;
            }
            Integer value7 = this.soundB4;
            hashMap7.put(7, value7);
            HashMap hashMap8 = this.tunesSoundMap;
            if (hashMap8 == null) {
                Checks.throwUninitialized("tunesSoundMap");
                throw null;
            }
            Integer value8 = this.soundC5;
            hashMap8.put(8, value8);
        } catch (Exception e2) {
            showToast(String.valueOf(e2.getMessage()));
        }
        PianikaSimpleBinding viewBinding10 = this.binding;
        if (viewBinding10 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        // The touch listeners get indices 0 to 7 for btn1 to btn8; how each index becomes the tune
        // passed to handleTuneTouch is decided in KeyTouchListener.
        viewBinding10.btn1.setOnTouchListener(new KeyTouchListener(this, 0));
        PianikaSimpleBinding viewBinding11 = this.binding;
        if (viewBinding11 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding11.btn2.setOnTouchListener(new KeyTouchListener(this, 1));
        PianikaSimpleBinding viewBinding12 = this.binding;
        if (viewBinding12 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding12.btn3.setOnTouchListener(new KeyTouchListener(this, 2));
        PianikaSimpleBinding viewBinding13 = this.binding;
        if (viewBinding13 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding13.btn4.setOnTouchListener(new KeyTouchListener(this, 3));
        PianikaSimpleBinding viewBinding14 = this.binding;
        if (viewBinding14 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding14.btn5.setOnTouchListener(new KeyTouchListener(this, 4));
        PianikaSimpleBinding viewBinding15 = this.binding;
        if (viewBinding15 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding15.btn6.setOnTouchListener(new KeyTouchListener(this, 5));
        PianikaSimpleBinding viewBinding16 = this.binding;
        if (viewBinding16 == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        viewBinding16.btn7.setOnTouchListener(new KeyTouchListener(this, 6));
        PianikaSimpleBinding viewBinding17 = this.binding;
        if (viewBinding17 != null) {
            viewBinding17.btn8.setOnTouchListener(new KeyTouchListener(this, 7));
        } else {
            Checks.throwUninitialized("binding");
            throw null;
        }
    }


    /**
     * Applies the two preferences this screen shows live: backgroundColor repaints llView, and
     * animation toggles the music view, while any other key is ignored. Values are read again
     * through a new AppPreferences rather than from the sharedPreferences argument.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        if (Checks.areEqual(str, "backgroundColor")) {
            PianikaSimpleBinding viewBinding = this.binding;
            if (viewBinding == null) {
                Checks.throwUninitialized("binding");
                throw null;
            }
            // -1 is the fallback used when the key is missing.
            viewBinding.llView.setBackgroundColor(new AppPreferences(this.l0()).getPreferences().getInt("backgroundColor", -1));
        } else if (Checks.areEqual(str, "animation")) {
            if (!new AppPreferences(this.l0()).getPreferences().getBoolean("animation", false)) {
                PianikaSimpleBinding viewBinding2 = this.binding;
                if (viewBinding2 != null) {
                    // 4 is View.INVISIBLE and the 0 below is View.VISIBLE, the same states
                    // onViewCreated sets by name.
                    viewBinding2.musicView.setVisibility(4);
                } else {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
            } else {
                PianikaSimpleBinding viewBinding3 = this.binding;
                if (viewBinding3 != null) {
                    viewBinding3.musicView.setVisibility(0);
                } else {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
            }
        }
    }
}
