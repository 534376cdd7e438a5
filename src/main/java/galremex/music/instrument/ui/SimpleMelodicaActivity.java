/*
 * Runs a one-octave melodica screen. Eight keys play SoundPool sounds through touch listeners, and
 * six option buttons get click listeners; the listener classes call back into this activity.
 * onCreate inflates the binding, sets up ads, places a recording fragment and prepares a spinning
 * playback indicator. It also registers this activity in static holders so player, song-list and
 * recorder components can reach it. Preference changes update background colour and animation
 * visibility while the activity is resumed, and the sound pool is rebuilt on each resume.
 */
package galremex.music.instrument.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import playback.CancelClickListener;

import handlers.AnimationEndListener;

import prefs.AppPreferences;
import prefs.PreferencesHelper;

import sound.recorder.widget.ui.fragment.FragmentSheetListSong;
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontal;

import java.util.HashMap;

import je.SimpleMelodicaBinding;

import java.util.Objects;

import ne.MelodicaClickListener;
import ne.MelodicaDelayTask;
import ne.MelodicaTouchListener;

import kotlin.Unit;

import galremex.music.instrument.R;
import galremex.music.instrument.base.BaseActivity;

import callbacks.PlayerCallbackHolder;
import callbacks.RecorderStopListener;
import callbacks.SongListCallback;

import sound.recorder.widget.holder.PlayerHolder;
import sound.recorder.widget.holder.SongListHolder;
import sound.recorder.widget.holder.StopListenerHolder;

public final class SimpleMelodicaActivity extends BaseActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, SongListCallback, RecorderStopListener, PlayerCallbackHolder {

    /**
     * Kept so onPause and onResume can unregister and re-register the change listener; it stays
     * null until onCreate assigns it, hence the null checks there.
     */
    public SharedPreferences preferences;
    public SoundPool soundPool;

    public int soundIdOne;
    public int soundIdTwo;
    public int soundIdThree;
    public int soundIdFour;
    public int soundIdFive;
    public int soundIdSix;
    public int soundIdSeven;
    public int soundIdEight;

    /**
     * Raw map read by handleKeyTouch with the boxed key index and expected to hold Integer sound
     * ids; it starts empty in onCreate. A missing key makes a touch silent, and a non-Integer
     * value throws inside the try and is shown as a toast.
     */
    public HashMap tunesSoundMap;

    public SimpleMelodicaBinding binding;

    /**
     * These flags decide in handleKeyTouch whether lifting a finger pauses sound; only galremex
     * starts enabled.
     */
    public boolean galremexEnabled = true;
    public boolean fluteEnabled;
    public boolean xylophoneEnabled;

    public boolean drumEnabled;

    /**
     * Base for offset arithmetic below: 0 is View.VISIBLE, +4 is View.INVISIBLE, -1 is
     * Activity.RESULT_OK, and 0 to 7 are the key indices.
     */
    public static final int defaultZero = 0;

    @Override
    public final void setSongTitle(String title) {
        // This screen shows no song title.
    }

    @Override
    public final void showFragment(Fragment fragment) {
        setupFragment(this.binding.fileViewerContainer.getId(), fragment);
    }

    @Override
    public final void onPlaybackFinished() {
        this.stopPanAnimation();
    }

    @Override
    public final void onMediaPlayerChanged(MediaPlayer mediaPlayer) {
        // A null player only hides the indicator and leaves its old click listener in place.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                this.binding.panView.setVisibility(defaultZero);
                this.binding.panView.startAnimation(this.getMPanAnim());
            } else {
                this.binding.panView.setVisibility(View.GONE);
                this.stopPanAnimation();
            }

            // The cancel listener is attached whether or not the player is playing, so a click
            // always targets the newest player.
            this.binding.panView.setOnClickListener(
                    new CancelClickListener(mediaPlayer, 6, this)
            );
        } else {
            this.binding.panView.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onBackPressed() {
        // Back first dismisses the sheet song list if it is showing; only when it is not does the
        // activity leave.
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.fragmentFileViewer);
        if (fragment instanceof FragmentSheetListSong) {
            ((FragmentSheetListSong) fragment).removeAdsFragment();
        } else {
            this.soundPool.release();
            showInterstitial();
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // defaultZero - 1 is -1, the RESULT_OK code.
            this.setResult(defaultZero - 1, intent);
            this.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // this.binding must be set here, before setupButtons and the key listeners below read it.
        SimpleMelodicaBinding binding = SimpleMelodicaBinding.inflate(this.getLayoutInflater(), null);
        this.binding = binding;
        // Keep the screen on while the activity is visible
        this.getWindow().addFlags(128);
        this.setContentView(binding.root);
        (new Handler(Looper.getMainLooper())).postDelayed(
                new MelodicaDelayTask(this, defaultZero + 1), 4000L
        );
        // The MelodicaDelayTask posted just above runs 4 seconds later on the main thread with
        // argument 1, separate from the one setupButtons posts with 0 after 100 ms.
        FrameLayout bannerID = this.binding.bannerContainer;
        String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

        this.setupBannerNew(bannerID, adUnitId);
        this.setupInterstitial();
        this.setupRewardInterstitial();

        // A failure to add the recording fragment is only logged, so the keyboard still works
        // without it.
        try {
            int contentContainerId = this.binding.contentContainer.getId();
            this.setupFragment(contentContainerId, new VoiceRecordFragmentHorizontal());
        } catch (Exception e) {
            setLog(String.valueOf(e.getMessage()));
        }

        this.tunesSoundMap = new HashMap();

        try {
            int fetchedAnimId = R.anim.rotate;
            this.setMPanAnim(AnimationUtils.loadAnimation(this, fetchedAnimId));
            LinearInterpolator interpolator = new LinearInterpolator();
            Animation panAnim = this.getMPanAnim();
            if (panAnim != null) {
                panAnim.setInterpolator(interpolator);
            }

            panAnim = this.getMPanAnim();
            if (panAnim != null) {
                panAnim.setStartTime(0L);
            }

            // setupResult only records whether the animation existed; null leads to the console
            // message below.
            Unit setupResult;
            if ((panAnim = this.getMPanAnim()) != null) {
                panAnim.setInterpolator(interpolator);
                // The end listener is built with argument 3 and this activity.
                panAnim.setAnimationListener(new AnimationEndListener(defaultZero + 3, this));
                setupResult = Unit.INSTANCE;
            } else {
                setupResult = null;
            }

            if (setupResult == null) {
                System.out.println("Error: mPanAnim is null");
            }
        } catch (Exception e) {
            setLog(String.valueOf(e.getMessage()));
        }

        // These static holders are cleared in onDestroy so they do not keep pointing at a finished
        // activity.
        PlayerHolder.callback = this;
        SongListHolder.callback = this;
        StopListenerHolder.listener = this;
        SharedPreferences preferences = (new PreferencesHelper(this)).getPreferences();
        this.preferences = preferences;
        preferences.registerOnSharedPreferenceChangeListener(this);
        new PreferencesHelper(this);
        // The initial flag comes from the AppPreferences store, while onSharedPreferenceChanged
        // reads the default preferences from PreferencesHelper. Value 4 (INVISIBLE) hides the view
        // but keeps its layout space.
        boolean animationEnabled = new AppPreferences(this).getPreferences().getBoolean("animation", false);
        if (animationEnabled) {
            this.binding.animationView.setVisibility(defaultZero);
        } else {
            this.binding.animationView.setVisibility(defaultZero + 4);
        }

        new PreferencesHelper(this);
        // The colour is applied only when a stored colour is not -1; a missing key falls back to
        // -1, which as ARGB is opaque white.
        if (AppPreferences.getStoredColor() != -1) {
            int defPrefsInt = (new PreferencesHelper(this)).getDefaultPreferences().getInt("backgroundColor", -1);
            this.binding.backgroundView.setBackgroundColor(defPrefsInt);
        }

        // setupButtons creates the sound pool before any key listener can use it.
        this.setupButtons();
        // Each key gets its own index, from 0 for keyDo up to 7 for keyDoHigh.
        this.binding.keyDo.setOnTouchListener(new MelodicaTouchListener(this, defaultZero));
        this.binding.keyRe.setOnTouchListener(new MelodicaTouchListener(this, defaultZero + 1));
        this.binding.keyMi.setOnTouchListener(new MelodicaTouchListener(this, defaultZero + 2));
        this.binding.keyFa.setOnTouchListener(new MelodicaTouchListener(this, defaultZero + 3));
        this.binding.keySol.setOnTouchListener(new MelodicaTouchListener(this, defaultZero + 4));
        this.binding.keyLa.setOnTouchListener(new MelodicaTouchListener(this, defaultZero + 5));
        this.binding.keySi.setOnTouchListener(new MelodicaTouchListener(this, defaultZero + 6));
        this.binding.keyDoHigh.setOnTouchListener(new MelodicaTouchListener(this, defaultZero + 7));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.soundPool.release();
        PlayerHolder.callback = null;
        SongListHolder.callback = null;
        StopListenerHolder.listener = null;
    }

    @Override
    public final void onPause() {
        // Change events are handled only between onResume and onPause.
        super.onPause();
        SharedPreferences preferences = this.preferences;
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds the sound pool and rebinds the option buttons each time the screen returns.
        this.setupButtons();
        SharedPreferences preferences = this.preferences;
        if (preferences != null) {
            preferences.registerOnSharedPreferenceChangeListener(this);
        }

    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Objects.equals also copes with a null key.
        if (Objects.equals(key, "backgroundColor")) {
            int newValue = (new PreferencesHelper(this)).getDefaultPreferences().getInt("backgroundColor", -1);
            this.binding.backgroundView.setBackgroundColor(newValue);
        } else {
            boolean newValue;
            if (Objects.equals(key, "animation")) {
                newValue = (new PreferencesHelper(this)).getDefaultPreferences().getBoolean("animation", false);
                if (!newValue) {
                    this.binding.animationView.setVisibility(defaultZero + 4);
                } else {
                    this.binding.animationView.setVisibility(defaultZero);
                }
            }
        }

    }

    public final void logFlags() {
        // Debug output of the four instrument flags, one log tag per flag.
        Log.d("aapianika", String.valueOf(this.galremexEnabled));
        Log.d("aaflute", String.valueOf(this.fluteEnabled));
        Log.d("aaxylophone", String.valueOf(this.xylophoneEnabled));
        Log.d("aadrumb", String.valueOf(this.drumEnabled));
    }

    public final void setupButtons() {
        // A new pool is built on every call, and this runs from both onCreate and onResume; it
        // allows 5 streams at once on stream type 3 (music), so a sixth overlapping note stops
        // another stream.
        // The previous pool is released first.
        if (this.soundPool != null) {
            this.soundPool.release();
        }
        this.soundPool = new SoundPool(defaultZero + 5, defaultZero + 3, defaultZero);
        // The new pool starts empty, so sounds must be loaded into it again before keys play;
        // option buttons get indices 0 to 5.
        this.binding.optionOne.setOnClickListener(new MelodicaClickListener(this, defaultZero));
        this.binding.optionTwo.setOnClickListener(new MelodicaClickListener(this, defaultZero + 1));
        this.binding.optionThree.setOnClickListener(new MelodicaClickListener(this, defaultZero + 2));
        this.binding.optionFour.setOnClickListener(new MelodicaClickListener(this, defaultZero + 3));
        this.binding.optionFive.setOnClickListener(new MelodicaClickListener(this, defaultZero + 4));
        this.binding.optionSix.setOnClickListener(new MelodicaClickListener(this, defaultZero + 5));
        (new Handler(Looper.getMainLooper())).postDelayed(
                new MelodicaDelayTask(this, 0), 100L
        );

    }

    public final void handleKeyTouch(MotionEvent event, int keyIndex) {
        // Masking with 255 (ACTION_MASK) drops pointer-index bits. 0 is DOWN, 1 is UP, 3 is
        // CANCEL; any other action, such as MOVE (2), does nothing.
        int action = event.getAction() & 255;
        if (action != 0) {
            if (action == 1 || action == 3) {
                // Sound is paused on release only when galremex or flute is enabled; with any other
                // instrument the note keeps playing after the finger lifts.
                if (this.galremexEnabled || this.fluteEnabled) {
                    try {
                        // autoPause pauses every active stream in the pool, not only the one
                        // started by this key.
                        this.soundPool.autoPause();
                    } catch (Exception ex) {
                        setToastError(String.valueOf(ex.getMessage()));
                    }
                }

                return;
            }
        } else {
            try {
                // Example: a DOWN on keyMi passes index 2, so the sound id stored under 2 is
                // played; with no entry under 2 nothing plays.
                Number soundNumber = (Integer) this.tunesSoundMap.get(keyIndex);
                if (soundNumber != null) {
                    int soundId = soundNumber.intValue();
                    SoundPool pool = this.soundPool;
                    // Full volume on both channels, priority 0, no looping (loop 0) and normal
                    // rate 1.0.
                    pool.play(soundId, 1.0F, 1.0F, defaultZero, defaultZero, 1.0F);
                }
            } catch (Exception ex) {
                setToastError(String.valueOf(ex.getMessage()));
            }
        }

    }

    public final void setKeyLabels() {
        // Solfège labels; the first and last keys both read DO, the low and high ends of the
        // octave.
        this.binding.keyDo.setText("DO");
        this.binding.keyRe.setText("RE");
        this.binding.keyMi.setText("MI");
        this.binding.keyFa.setText("FA");
        this.binding.keySol.setText("SOL");
        this.binding.keyLa.setText("LA");
        this.binding.keySi.setText("SI");
        this.binding.keyDoHigh.setText("DO");
    }

    public final void stopPanAnimation() {
        try {
            // Stops the rotation and hides the indicator; any error is logged rather than thrown,
            // so playback callbacks never fail here.
            this.binding.panView.clearAnimation();
            this.binding.panView.setVisibility(View.GONE);
        } catch (Exception e) {
            setLog(String.valueOf(e.getMessage()));
        }

    }
}
