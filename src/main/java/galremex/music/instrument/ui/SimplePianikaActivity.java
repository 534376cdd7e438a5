/*
 * Runs an eight-key instrument screen: six mode buttons each load eight samples into a SoundPool
 * and store their ids under keys 1 to 8 in soundMap, and pressing a key plays the sample stored
 * under its number. Each loader also sets the mode flags, which decide whether lifting a key
 * pauses playback, and relabels the keys. setupSoundButtons builds the pool and queues a delayed
 * default load from both onCreate and onResume, while onCreate alone wires the key touch
 * listeners. Changes to the background colour and animation preferences are applied live while the
 * change listener is registered.
 */
package galremex.music.instrument.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import galremex.music.instrument.ui.fragment.FragmentSettings;

import prefs.AppPreferences;

import galremex.music.instrument.base.BaseActivity;

import databinding.ActivityPianikaBinding;

/**
 * Receives lifecycle calls, click and touch callbacks, Handler posts and preference changes, all
 * of which touch the pool, map and flags below from the main thread.
 */
public final class SimplePianikaActivity extends BaseActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener {
  private static final int STREAM_MUSIC = 3;
  /**
   * The logo stays visible for four seconds after onCreate schedules hideLogo.
   */
  private static final long SPLASH_HIDE_DELAY_MS = 4000L;
  /**
   * Gap between building a pool in setupSoundButtons and loading the default samples into it.
   */
  private static final long DEFAULT_SOUND_LOAD_DELAY_MS = 100L;
  /**
   * Used for both channel volumes and the playback rate in play, where 1.0 means full volume and
   * normal speed.
   */
  private static final float FULL_VOLUME = 1.0F;
  /**
   * Keys matched in onSharedPreferenceChanged; changes to any other key are ignored there.
   */
  private static final String PREF_BACKGROUND_COLOR = "backgroundColor";
  private static final String PREF_ANIMATION_ENABLED = "animation";

  /**
   * Mode flags, set as a group by each loader. handleNoteTouch reads only galremexMode and
   * fluteMode, and logModeFlags logs the first four.
   */
  private boolean galremexMode;
  private boolean fluteMode;
  private boolean xylophoneMode;
  private boolean drumMode;
  private boolean secondaryDrumMode;
  private boolean machineMode;
  /**
   * Sample ids returned by the latest load calls, one per key, each copied into soundMap under
   * keys 1 to 8.
   */
  private int sampleId1;
  private int sampleId2;
  private int sampleId3;
  private int sampleId4;
  private int sampleId5;
  private int sampleId6;
  private int sampleId7;
  private int sampleId8;
  /**
   * Replaced on every setupSoundButtons call. The loaders read this field when they run, so a
   * delayed load targets whichever pool is current at that moment.
   */
  private SoundPool soundPool;
  private ActivityPianikaBinding binding;
  /**
   * Key number 1 to 8 to a sample id. Empty until the first loader runs, and a key with no entry
   * plays nothing.
   */
  private Map<Integer, Integer> soundMap;
  /**
   * Instance the change listener registers on. Every register and unregister call checks it for
   * null.
   */
  private SharedPreferences preferences;

  public SimplePianikaActivity() {
    // Starts in galremex mode to match the samples loadDefaultSounds maps, so key release stops
    // notes from the first touch.
    galremexMode = true;
  }

  /**
   * Debug output after a mode switch; secondaryDrumMode and machineMode are not logged.
   */
  private void logModeFlags() {
    Log.d("aapianika", String.valueOf(galremexMode));
    Log.d("aaflute", String.valueOf(fluteMode));
    Log.d("aaxylophone", String.valueOf(xylophoneMode));
    Log.d("aadrumb", String.valueOf(drumMode));
  }

  /**
   * Builds a fresh AppPreferences each call and returns its default preferences.
   * onSharedPreferenceChanged reads new values from here rather than from the instance passed to
   * it.
   */
  private SharedPreferences getAppPreferences() {
    return new AppPreferences(this).getDefaultPreferences();
  }

  /**
   * Builds the sound pool, wires the six instrument buttons and queues the default galremex
   * samples. Runs from both onCreate and onResume. The no-argument Handler posts to the calling
   * thread's looper, here the main thread.
   */
  @SuppressWarnings("deprecation")
  private void setupSoundButtons() {
    // Five simultaneous streams on the music stream (AudioManager.STREAM_MUSIC is 3), with 0 for
    // source quality. Every call builds a new pool, and sample ids from an earlier pool mean
    // nothing in this one, which is why the defaults are reloaded below.
    // The previous pool is released first.
    if (soundPool != null) {
      soundPool.release();
    }
    // The five-stream cap limits how many samples can sound at once across all keys. At startup
    // onCreate and then onResume both call this method, so two default loads are queued, and
    // because each reads soundPool when it runs, both load into the pool built by onResume.
    soundPool = new SoundPool(5, STREAM_MUSIC, 0);
    ActivityPianikaBinding binding = this.binding;
    final SimplePianikaActivity activity = this;
    // setOnClickListener keeps one listener per view, so repeated calls replace these rather than
    // stacking them. A tap reloads all eight keys for that mode.
    binding.galremexButton.setOnClickListener(v -> loadGalremexSounds(activity, v));

    binding = this.binding;
    binding.fluteButton.setOnClickListener(v -> loadFluteSounds(activity, v));

    binding = this.binding;
    binding.xylophoneButton.setOnClickListener(v -> loadXylophoneSounds(activity, v));

    binding = this.binding;
    binding.tomButton.setOnClickListener(v -> loadTomSounds(activity, v));

    binding = this.binding;
    binding.longDrumButton.setOnClickListener(v -> loadLongDrumSounds(activity, v));

    binding = this.binding;
    binding.machineButton.setOnClickListener(v -> loadMachineSounds(activity, v));

    // Load the default galremex samples shortly after the pool is created.
    new Handler()
        .postDelayed(
            () -> loadDefaultSounds(activity),
            DEFAULT_SOUND_LOAD_DELAY_MS);
  }

  /**
   * Flute mode: fluteMode is the only flag set, so lifting a key pauses playback, and the keys
   * keep the DO to DO labels.
   */
  private static void loadFluteSounds(final SimplePianikaActivity activity,
      View view) {
    activity.galremexMode = false;
    activity.fluteMode = true;
    activity.xylophoneMode = false;
    activity.drumMode = false;
    activity.secondaryDrumMode = false;
    activity.machineMode = false;
    SoundPool soundPool = activity.soundPool;
    // SoundPool.load decodes asynchronously and returns the id at once. A key pressed before its
    // sample finishes loading may stay silent.
    activity.sampleId1 = soundPool.load(activity, galremex.music.instrument.R.raw.flute_do, 1);
    SoundPool soundPool2 = activity.soundPool;
    activity.sampleId2 = soundPool2.load(activity, galremex.music.instrument.R.raw.flute_re, 1);
    SoundPool soundPool3 = activity.soundPool;
    activity.sampleId3 = soundPool3.load(activity, galremex.music.instrument.R.raw.flute_mi, 1);
    SoundPool soundPool4 = activity.soundPool;
    activity.sampleId4 = soundPool4.load(activity, galremex.music.instrument.R.raw.flute_fa, 1);
    SoundPool soundPool5 = activity.soundPool;
    activity.sampleId5 = soundPool5.load(activity, galremex.music.instrument.R.raw.flute_sol, 1);
    SoundPool soundPool6 = activity.soundPool;
    activity.sampleId6 = soundPool6.load(activity, galremex.music.instrument.R.raw.flute_la, 1);
    SoundPool soundPool7 = activity.soundPool;
    activity.sampleId7 = soundPool7.load(activity, galremex.music.instrument.R.raw.flute_si, 1);
    SoundPool soundPool8 = activity.soundPool;
    activity.sampleId8 = soundPool8.load(activity, galremex.music.instrument.R.raw.flute_du, 1);
    // Keys 1 to 8 are overwritten with the new ids, so the previous mode's samples can no longer
    // be reached from any key.
    Map<Integer, Integer> map = activity.soundMap;
    map.put(1, activity.sampleId1);
    Map<Integer, Integer> map2 = activity.soundMap;
    map2.put(2, activity.sampleId2);
    Map<Integer, Integer> map3 = activity.soundMap;
    map3.put(3, activity.sampleId3);
    Map<Integer, Integer> map4 = activity.soundMap;
    map4.put(4, activity.sampleId4);
    Map<Integer, Integer> map5 = activity.soundMap;
    map5.put(5, activity.sampleId5);
    Map<Integer, Integer> map6 = activity.soundMap;
    map6.put(6, activity.sampleId6);
    Map<Integer, Integer> map7 = activity.soundMap;
    map7.put(7, activity.sampleId7);
    Map<Integer, Integer> map8 = activity.soundMap;
    map8.put(8, activity.sampleId8);
    activity.setGalremexLabels();
    activity.logModeFlags();
  }

  /**
   * Xylophone mode: no release-stop flag is set, so each sample plays to its end after the key is
   * lifted. The keys keep the DO to DO labels.
   */
  private static void loadXylophoneSounds(final SimplePianikaActivity activity,
      View view) {
    activity.galremexMode = false;
    activity.fluteMode = false;
    activity.xylophoneMode = true;
    activity.drumMode = false;
    activity.secondaryDrumMode = false;
    activity.machineMode = false;
    SoundPool soundPool = activity.soundPool;
    activity.sampleId1 = soundPool.load(activity, galremex.music.instrument.R.raw.c, 1);
    SoundPool soundPool2 = activity.soundPool;
    activity.sampleId2 = soundPool2.load(activity, galremex.music.instrument.R.raw.d, 1);
    SoundPool soundPool3 = activity.soundPool;
    activity.sampleId3 = soundPool3.load(activity, galremex.music.instrument.R.raw.e, 1);
    SoundPool soundPool4 = activity.soundPool;
    activity.sampleId4 = soundPool4.load(activity, galremex.music.instrument.R.raw.f, 1);
    SoundPool soundPool5 = activity.soundPool;
    activity.sampleId5 = soundPool5.load(activity, galremex.music.instrument.R.raw.g, 1);
    SoundPool soundPool6 = activity.soundPool;
    activity.sampleId6 = soundPool6.load(activity, galremex.music.instrument.R.raw.a, 1);
    SoundPool soundPool7 = activity.soundPool;
    activity.sampleId7 = soundPool7.load(activity, galremex.music.instrument.R.raw.h, 1);
    SoundPool soundPool8 = activity.soundPool;
    activity.sampleId8 = soundPool8.load(activity, galremex.music.instrument.R.raw.hc, 1);
    Map<Integer, Integer> map = activity.soundMap;
    map.put(1, activity.sampleId1);
    Map<Integer, Integer> map2 = activity.soundMap;
    map2.put(2, activity.sampleId2);
    Map<Integer, Integer> map3 = activity.soundMap;
    map3.put(3, activity.sampleId3);
    Map<Integer, Integer> map4 = activity.soundMap;
    map4.put(4, activity.sampleId4);
    Map<Integer, Integer> map5 = activity.soundMap;
    map5.put(5, activity.sampleId5);
    Map<Integer, Integer> map6 = activity.soundMap;
    map6.put(6, activity.sampleId6);
    Map<Integer, Integer> map7 = activity.soundMap;
    map7.put(7, activity.sampleId7);
    Map<Integer, Integer> map8 = activity.soundMap;
    map8.put(8, activity.sampleId8);
    activity.setGalremexLabels();
    activity.logModeFlags();
  }

  /**
   * Drum kit mode: both drum flags are set and the keys are relabelled. The labels follow the load
   * order below: three toms, snare, floor, kick (BASS) and two crashes.
   */
  private static void loadTomSounds(final SimplePianikaActivity activity,
      View view) {
    activity.galremexMode = false;
    activity.fluteMode = false;
    activity.xylophoneMode = false;
    activity.drumMode = true;
    activity.secondaryDrumMode = true;
    activity.machineMode = false;
    SoundPool soundPool = activity.soundPool;
    activity.sampleId1 = soundPool.load(activity, galremex.music.instrument.R.raw.tom1_heavy, 1);
    SoundPool soundPool2 = activity.soundPool;
    activity.sampleId2 = soundPool2.load(activity, galremex.music.instrument.R.raw.tom2_heavy, 1);
    SoundPool soundPool3 = activity.soundPool;
    activity.sampleId3 = soundPool3.load(activity, galremex.music.instrument.R.raw.tom3_heavy, 1);
    SoundPool soundPool4 = activity.soundPool;
    activity.sampleId4 = soundPool4.load(activity, galremex.music.instrument.R.raw.snare_bold, 1);
    SoundPool soundPool5 = activity.soundPool;
    activity.sampleId5 = soundPool5.load(activity, galremex.music.instrument.R.raw.floor_heavy, 1);
    SoundPool soundPool6 = activity.soundPool;
    activity.sampleId6 = soundPool6.load(activity, galremex.music.instrument.R.raw.kick_heavy, 1);
    SoundPool soundPool7 = activity.soundPool;
    activity.sampleId7 = soundPool7.load(activity, galremex.music.instrument.R.raw.crashl_jazz, 1);
    SoundPool soundPool8 = activity.soundPool;
    activity.sampleId8 = soundPool8.load(activity, galremex.music.instrument.R.raw.crashm_splash, 1);
    Map<Integer, Integer> map = activity.soundMap;
    map.put(1, activity.sampleId1);
    Map<Integer, Integer> map2 = activity.soundMap;
    map2.put(2, activity.sampleId2);
    Map<Integer, Integer> map3 = activity.soundMap;
    map3.put(3, activity.sampleId3);
    Map<Integer, Integer> map4 = activity.soundMap;
    map4.put(4, activity.sampleId4);
    Map<Integer, Integer> map5 = activity.soundMap;
    map5.put(5, activity.sampleId5);
    Map<Integer, Integer> map6 = activity.soundMap;
    map6.put(6, activity.sampleId6);
    Map<Integer, Integer> map7 = activity.soundMap;
    map7.put(7, activity.sampleId7);
    Map<Integer, Integer> map8 = activity.soundMap;
    map8.put(8, activity.sampleId8);
    activity.setDrumLabels();
    activity.logModeFlags();
  }

  /**
   * Sets the same flags as loadTomSounds, so released keys let samples ring. Unlike tom mode, it
   * keeps the DO to DO labels.
   */
  private static void loadLongDrumSounds(final SimplePianikaActivity activity,
      View view) {
    activity.galremexMode = false;
    activity.fluteMode = false;
    activity.xylophoneMode = false;
    activity.drumMode = true;
    activity.secondaryDrumMode = true;
    activity.machineMode = false;
    SoundPool soundPool = activity.soundPool;
    activity.sampleId1 = soundPool.load(activity, galremex.music.instrument.R.raw.long_do1, 1);
    SoundPool soundPool2 = activity.soundPool;
    activity.sampleId2 = soundPool2.load(activity, galremex.music.instrument.R.raw.long_re, 1);
    SoundPool soundPool3 = activity.soundPool;
    activity.sampleId3 = soundPool3.load(activity, galremex.music.instrument.R.raw.long_mi, 1);
    SoundPool soundPool4 = activity.soundPool;
    activity.sampleId4 = soundPool4.load(activity, galremex.music.instrument.R.raw.long_fa, 1);
    SoundPool soundPool5 = activity.soundPool;
    activity.sampleId5 = soundPool5.load(activity, galremex.music.instrument.R.raw.long_sol, 1);
    SoundPool soundPool6 = activity.soundPool;
    activity.sampleId6 = soundPool6.load(activity, galremex.music.instrument.R.raw.long_la, 1);
    SoundPool soundPool7 = activity.soundPool;
    activity.sampleId7 = soundPool7.load(activity, galremex.music.instrument.R.raw.long_si, 1);
    SoundPool soundPool8 = activity.soundPool;
    activity.sampleId8 = soundPool8.load(activity, galremex.music.instrument.R.raw.long_do2, 1);
    Map<Integer, Integer> map = activity.soundMap;
    map.put(1, activity.sampleId1);
    Map<Integer, Integer> map2 = activity.soundMap;
    map2.put(2, activity.sampleId2);
    Map<Integer, Integer> map3 = activity.soundMap;
    map3.put(3, activity.sampleId3);
    Map<Integer, Integer> map4 = activity.soundMap;
    map4.put(4, activity.sampleId4);
    Map<Integer, Integer> map5 = activity.soundMap;
    map5.put(5, activity.sampleId5);
    Map<Integer, Integer> map6 = activity.soundMap;
    map6.put(6, activity.sampleId6);
    Map<Integer, Integer> map7 = activity.soundMap;
    map7.put(7, activity.sampleId7);
    Map<Integer, Integer> map8 = activity.soundMap;
    map8.put(8, activity.sampleId8);
    activity.setGalremexLabels();
    activity.logModeFlags();
  }

  /**
   * Machine mode adds machineMode to both drum flags and applies its own label set. As in the
   * other drum modes, released keys let samples ring.
   */
  private static void loadMachineSounds(final SimplePianikaActivity activity,
      View view) {
    activity.galremexMode = false;
    activity.fluteMode = false;
    activity.xylophoneMode = false;
    activity.drumMode = true;
    activity.secondaryDrumMode = true;
    activity.machineMode = true;
    SoundPool soundPool = activity.soundPool;
    activity.sampleId1 = soundPool.load(activity, galremex.music.instrument.R.raw.machine_dum1, 1);
    SoundPool soundPool2 = activity.soundPool;
    activity.sampleId2 = soundPool2.load(activity, galremex.music.instrument.R.raw.machine_dum2, 1);
    SoundPool soundPool3 = activity.soundPool;
    activity.sampleId3 = soundPool3.load(activity, galremex.music.instrument.R.raw.machine_dut, 1);
    SoundPool soundPool4 = activity.soundPool;
    activity.sampleId4 = soundPool4.load(activity, galremex.music.instrument.R.raw.machine_plak, 1);
    SoundPool soundPool5 = activity.soundPool;
    activity.sampleId5 = soundPool5.load(activity, galremex.music.instrument.R.raw.machine_tak, 1);
    SoundPool soundPool6 = activity.soundPool;
    activity.sampleId6 = soundPool6.load(activity, galremex.music.instrument.R.raw.machine_tang, 1);
    SoundPool soundPool7 = activity.soundPool;
    activity.sampleId7 = soundPool7.load(activity, galremex.music.instrument.R.raw.machine_tong, 1);
    SoundPool soundPool8 = activity.soundPool;
    activity.sampleId8 = soundPool8.load(activity, galremex.music.instrument.R.raw.machine_tung, 1);
    Map<Integer, Integer> map = activity.soundMap;
    map.put(1, activity.sampleId1);
    Map<Integer, Integer> map2 = activity.soundMap;
    map2.put(2, activity.sampleId2);
    Map<Integer, Integer> map3 = activity.soundMap;
    map3.put(3, activity.sampleId3);
    Map<Integer, Integer> map4 = activity.soundMap;
    map4.put(4, activity.sampleId4);
    Map<Integer, Integer> map5 = activity.soundMap;
    map5.put(5, activity.sampleId5);
    Map<Integer, Integer> map6 = activity.soundMap;
    map6.put(6, activity.sampleId6);
    Map<Integer, Integer> map7 = activity.soundMap;
    map7.put(7, activity.sampleId7);
    Map<Integer, Integer> map8 = activity.soundMap;
    map8.put(8, activity.sampleId8);
    activity.setMachineLabels();
    activity.logModeFlags();
  }

  /**
   * Loads the same eight samples as loadGalremexSounds and sets its mode flags and key labels, so
   * after a resume the keys, flags and labels all describe galremex again.
   */
  private static void loadDefaultSounds(final SimplePianikaActivity activity) {
    activity.galremexMode = true;
    activity.fluteMode = false;
    activity.xylophoneMode = false;
    activity.drumMode = false;
    activity.secondaryDrumMode = false;
    activity.machineMode = false;
    // Without this reload, a freshly built pool holds no samples, and soundMap would still hold
    // ids taken from the pool released in setupSoundButtons.
    SoundPool soundPool = activity.soundPool;
    activity.sampleId1 = soundPool.load(activity, galremex.music.instrument.R.raw.c4, 1);
    SoundPool soundPool2 = activity.soundPool;
    activity.sampleId2 = soundPool2.load(activity, galremex.music.instrument.R.raw.d4, 1);
    SoundPool soundPool3 = activity.soundPool;
    activity.sampleId3 = soundPool3.load(activity, galremex.music.instrument.R.raw.e4, 1);
    SoundPool soundPool4 = activity.soundPool;
    activity.sampleId4 = soundPool4.load(activity, galremex.music.instrument.R.raw.f4, 1);
    SoundPool soundPool5 = activity.soundPool;
    activity.sampleId5 = soundPool5.load(activity, galremex.music.instrument.R.raw.g4, 1);
    SoundPool soundPool6 = activity.soundPool;
    activity.sampleId6 = soundPool6.load(activity, galremex.music.instrument.R.raw.a4, 1);
    SoundPool soundPool7 = activity.soundPool;
    activity.sampleId7 = soundPool7.load(activity, galremex.music.instrument.R.raw.b4, 1);
    SoundPool soundPool8 = activity.soundPool;
    activity.sampleId8 = soundPool8.load(activity, galremex.music.instrument.R.raw.c5, 1);
    Map<Integer, Integer> map = activity.soundMap;
    map.put(1, activity.sampleId1);
    Map<Integer, Integer> map2 = activity.soundMap;
    map2.put(2, activity.sampleId2);
    Map<Integer, Integer> map3 = activity.soundMap;
    map3.put(3, activity.sampleId3);
    Map<Integer, Integer> map4 = activity.soundMap;
    map4.put(4, activity.sampleId4);
    Map<Integer, Integer> map5 = activity.soundMap;
    map5.put(5, activity.sampleId5);
    Map<Integer, Integer> map6 = activity.soundMap;
    map6.put(6, activity.sampleId6);
    Map<Integer, Integer> map7 = activity.soundMap;
    map7.put(7, activity.sampleId7);
    Map<Integer, Integer> map8 = activity.soundMap;
    map8.put(8, activity.sampleId8);
    activity.setGalremexLabels();
  }

  private static void loadGalremexSounds(final SimplePianikaActivity activity,
      View view) {
    // Galremex and flute are the only modes whose notes stop on key release in handleNoteTouch.
    activity.galremexMode = true;
    activity.fluteMode = false;
    activity.xylophoneMode = false;
    activity.drumMode = false;
    activity.secondaryDrumMode = false;
    activity.machineMode = false;
    SoundPool soundPool = activity.soundPool;
    // Loads the same eight resources as loadDefaultSounds in the same key order.
    activity.sampleId1 = soundPool.load(activity, galremex.music.instrument.R.raw.c4, 1);
    SoundPool soundPool2 = activity.soundPool;
    activity.sampleId2 = soundPool2.load(activity, galremex.music.instrument.R.raw.d4, 1);
    SoundPool soundPool3 = activity.soundPool;
    activity.sampleId3 = soundPool3.load(activity, galremex.music.instrument.R.raw.e4, 1);
    SoundPool soundPool4 = activity.soundPool;
    activity.sampleId4 = soundPool4.load(activity, galremex.music.instrument.R.raw.f4, 1);
    SoundPool soundPool5 = activity.soundPool;
    activity.sampleId5 = soundPool5.load(activity, galremex.music.instrument.R.raw.g4, 1);
    SoundPool soundPool6 = activity.soundPool;
    activity.sampleId6 = soundPool6.load(activity, galremex.music.instrument.R.raw.a4, 1);
    SoundPool soundPool7 = activity.soundPool;
    activity.sampleId7 = soundPool7.load(activity, galremex.music.instrument.R.raw.b4, 1);
    SoundPool soundPool8 = activity.soundPool;
    activity.sampleId8 = soundPool8.load(activity, galremex.music.instrument.R.raw.c5, 1);
    Map<Integer, Integer> map = activity.soundMap;
    map.put(1, activity.sampleId1);
    Map<Integer, Integer> map2 = activity.soundMap;
    map2.put(2, activity.sampleId2);
    Map<Integer, Integer> map3 = activity.soundMap;
    map3.put(3, activity.sampleId3);
    Map<Integer, Integer> map4 = activity.soundMap;
    map4.put(4, activity.sampleId4);
    Map<Integer, Integer> map5 = activity.soundMap;
    map5.put(5, activity.sampleId5);
    Map<Integer, Integer> map6 = activity.soundMap;
    map6.put(6, activity.sampleId6);
    Map<Integer, Integer> map7 = activity.soundMap;
    map7.put(7, activity.sampleId7);
    Map<Integer, Integer> map8 = activity.soundMap;
    map8.put(8, activity.sampleId8);
    activity.setGalremexLabels();
    activity.logModeFlags();
  }

  /**
   * Adapts one key's touch listener to handleNoteTouch. The number is the soundMap key, so key n
   * plays whatever sample the current mode stored under n.
   */
  private static boolean touchNote1(final SimplePianikaActivity activity,
      View view, MotionEvent motionEvent) {
    return activity.handleNoteTouch(1, motionEvent);
  }

  private static boolean touchNote2(final SimplePianikaActivity activity,
      View view, MotionEvent motionEvent) {
    return activity.handleNoteTouch(2, motionEvent);
  }

  private static boolean touchNote3(final SimplePianikaActivity activity,
      View view, MotionEvent motionEvent) {
    return activity.handleNoteTouch(3, motionEvent);
  }

  private static boolean touchNote4(final SimplePianikaActivity activity,
      View view, MotionEvent motionEvent) {
    return activity.handleNoteTouch(4, motionEvent);
  }

  private static boolean touchNote5(final SimplePianikaActivity activity,
      View view, MotionEvent motionEvent) {
    return activity.handleNoteTouch(5, motionEvent);
  }

  private static boolean touchNote6(final SimplePianikaActivity activity,
      View view, MotionEvent motionEvent) {
    return activity.handleNoteTouch(6, motionEvent);
  }

  private static boolean touchNote7(final SimplePianikaActivity activity,
      View view, MotionEvent motionEvent) {
    return activity.handleNoteTouch(7, motionEvent);
  }

  private static boolean touchNote8(final SimplePianikaActivity activity,
      View view, MotionEvent motionEvent) {
    return activity.handleNoteTouch(8, motionEvent);
  }

  /**
   * Plays on press and, in galremex or flute mode, pauses on release or cancel. Every path returns
   * false, so the listener never consumes the event and the view's own touch handling still runs.
   */
  private boolean handleNoteTouch(int noteNumber,
      MotionEvent motionEvent) {
    Exception error;
    // Masking with 255 (MotionEvent.ACTION_MASK) drops the pointer index bits. This leaves 0 for
    // ACTION_DOWN, 1 for ACTION_UP and 3 for ACTION_CANCEL.
    int action = motionEvent.getAction() & 255;
    if (action != 0) {
      // On release or cancel, sustained instruments (galremex, flute) stop sounding.
      if (action != 1 && action != 3) {
        // Moves and other actions are ignored. For example, ACTION_MOVE (2) returns here without
        // touching the pool.
        return false;
      }
      try {
        if (!galremexMode && !fluteMode) {
          return false;
        }
        SoundPool sp = soundPool;
        // autoPause pauses every active stream in this pool, not only the one this key started.
        // Lifting any key therefore silences all keys still held in galremex or flute mode, while
        // the other modes return just above and let samples ring out.
        sp.autoPause();
        return false;
      } catch (Exception e) {
        error = e;
      }
    } else {
      try {
        Map<Integer, Integer> map = this.soundMap;
        Integer num = map.get(noteNumber);
        // A key with no entry, for example before any loader has run, gets null here, and the
        // press does nothing.
        if (num != null) {
          int sampleId = num.intValue();
          SoundPool sp2 = this.soundPool;
          // Passes left and right volume 1.0, priority 0, loop 0 (play once) and rate 1.0. Each
          // press starts a new stream, so repeated taps overlap up to the pool's five-stream cap.
          sp2.play(sampleId, FULL_VOLUME, FULL_VOLUME, 0, 0, FULL_VOLUME);
        }
        return false;
      } catch (Exception e) {
        error = e;
      }
    }

    // Reached only when either branch threw. String.valueOf turns a null message into the text
    // "null", so reportError always receives a string.
    reportError(String.valueOf(error.getMessage()));
    return false;
  }

  /**
   * Hides the splash logo once, four seconds after onCreate calls this. The Handler posts to the
   * main thread's looper.
   */
  private void scheduleHideLogo() {
    final SimplePianikaActivity activity = this;
    new Handler()
        .postDelayed(
            () -> hideLogo(activity),
            SPLASH_HIDE_DELAY_MS);
  }

  private static void hideLogo(final SimplePianikaActivity activity) {
    ActivityPianikaBinding binding = activity.binding;
    // 8 is View.GONE, so the logo also stops taking layout space.
    binding.logo.setVisibility(8);
  }

  /**
   * Shared by galremex, flute, xylophone and long drum modes and by the default load. The first
   * and last keys both read DO.
   */
  private void setGalremexLabels() {
    ActivityPianikaBinding binding = this.binding;
    binding.noteButton1.setText("DO");

    binding = this.binding;
    binding.noteButton2.setText("RE");

    binding = this.binding;
    binding.noteButton3.setText("MI");

    binding = this.binding;
    binding.noteButton4.setText("FA");

    binding = this.binding;
    binding.noteButton5.setText("SOL");

    binding = this.binding;
    binding.noteButton6.setText("LA");

    binding = this.binding;
    binding.noteButton7.setText("SI");

    binding = this.binding;
    binding.noteButton8.setText("DO");

  }

  /**
   * Used only by tom mode, in the same order as the samples loadTomSounds stores under keys 1 to
   * 8.
   */
  private void setDrumLabels() {
    ActivityPianikaBinding binding = this.binding;
    binding.noteButton1.setText("TOM1");

    binding = this.binding;
    binding.noteButton2.setText("TOM2");

    binding = this.binding;
    binding.noteButton3.setText("TOM3");

    binding = this.binding;
    binding.noteButton4.setText("SNARE");

    binding = this.binding;
    binding.noteButton5.setText("FLOOR");

    binding = this.binding;
    binding.noteButton6.setText("BASS");

    binding = this.binding;
    binding.noteButton7.setText("CRASH1");

    binding = this.binding;
    binding.noteButton8.setText("CRASH2");

  }

  /**
   * Used only by loadMachineSounds, written in key order 1 to 8.
   */
  private void setMachineLabels() {
    ActivityPianikaBinding binding = this.binding;
    binding.noteButton1.setText("DUM");

    binding = this.binding;
    binding.noteButton2.setText("DUM2");

    binding = this.binding;
    binding.noteButton3.setText("DUT");

    binding = this.binding;
    binding.noteButton4.setText("TAK");

    binding = this.binding;
    binding.noteButton5.setText("TENG");

    binding = this.binding;
    binding.noteButton6.setText("TANG");

    binding = this.binding;
    binding.noteButton7.setText("TONG");

    binding = this.binding;
    binding.noteButton8.setText("TUNG");

  }

  @Override
  public void onBackPressed() {
    SoundPool sp = this.soundPool;
    // Stops and frees every loaded sample before showInterstitial runs and the activity finishes.
    sp.release();
    showInterstitial();
    Intent resultIntent = new Intent();
    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP and -1 is Activity.RESULT_OK. Both travel only in
    // the result returned to the caller.
    resultIntent.setFlags(67108864);
    setResult(-1, resultIntent);
    finish();
  }

  /**
   * The binding must exist before setContentView and any view access. soundMap is created before
   * setupSoundButtons so that its delayed load and any mode tap have a map to fill.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityPianikaBinding binding = ActivityPianikaBinding.inflate(getLayoutInflater());
    this.binding = binding;
    // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the display on while this
    // window is shown.
    getWindow().addFlags(128);
    binding = this.binding;
    setContentView(binding.getRoot());

    scheduleHideLogo();

    ActivityPianikaBinding binding2 = this.binding;
    AdView bannerID = binding2.bannerID;
    loadBanner(bannerID);

    setupInterstitial();
    setupRewardInterstitial();

    // If adding the settings fragment fails, the error is logged and setup continues, so the keys
    // and mode buttons are still wired.
    try {
      ActivityPianikaBinding settingsBinding = this.binding;
      setupFragment(settingsBinding.fragmentContainer.getId(), new FragmentSettings());
    } catch (Exception e) {
      logError(String.valueOf(e.getMessage()));
    }

    this.soundMap = new HashMap<>();
    // Listener registration here, in onResume and in onPause all use this instance.
    this.preferences = new AppPreferences(this).getPreferences();

    SharedPreferences sharedPreferences = this.preferences;
    if (sharedPreferences != null) {
      sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    // 0 is View.VISIBLE and 4 is View.INVISIBLE, which hides the animation but keeps its layout
    // space.
    if (new AppPreferences(this).isAnimationEnabled()) {
      ActivityPianikaBinding settingsBinding2 = this.binding;
      settingsBinding2.animationView.setVisibility(0);
    } else {
      ActivityPianikaBinding settingsBinding2 = this.binding;
      settingsBinding2.animationView.setVisibility(4);
    }

    ActivityPianikaBinding backgroundBinding = this.binding;
    // Sets the starting colour. Later changes arrive through onSharedPreferenceChanged while the
    // listener is registered.
    backgroundBinding.backgroundLayout.setBackgroundColor(new AppPreferences(this).getBackgroundColor());

    setupSoundButtons();

    // Touch listeners are set only here, not in onResume. handleNoteTouch reads soundPool and
    // soundMap on each event, so rebuilding the pool needs no rewiring of the keys.
    final SimplePianikaActivity activity = this;
    ActivityPianikaBinding noteBinding = this.binding;
    noteBinding.noteButton1.setOnTouchListener((view, motionEvent) -> touchNote1(activity, view, motionEvent));

    noteBinding = this.binding;
    noteBinding.noteButton2.setOnTouchListener((view, motionEvent) -> touchNote2(activity, view, motionEvent));

    noteBinding = this.binding;
    noteBinding.noteButton3.setOnTouchListener((view, motionEvent) -> touchNote3(activity, view, motionEvent));

    noteBinding = this.binding;
    noteBinding.noteButton4.setOnTouchListener((view, motionEvent) -> touchNote4(activity, view, motionEvent));

    noteBinding = this.binding;
    noteBinding.noteButton5.setOnTouchListener((view, motionEvent) -> touchNote5(activity, view, motionEvent));

    noteBinding = this.binding;
    noteBinding.noteButton6.setOnTouchListener((view, motionEvent) -> touchNote6(activity, view, motionEvent));

    noteBinding = this.binding;
    noteBinding.noteButton7.setOnTouchListener((view, motionEvent) -> touchNote7(activity, view, motionEvent));

    noteBinding = this.binding;
    noteBinding.noteButton8.setOnTouchListener((view, motionEvent) -> touchNote8(activity, view, motionEvent));
  }

  /**
   * Frees the banner and the current pool when the activity is destroyed.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    ActivityPianikaBinding binding = this.binding;
    binding.bannerID.destroy();
    soundPool.release();
  }

  /**
   * Stops preference callbacks and pauses the banner. The pool keeps its samples until onResume
   * replaces it.
   */
  @Override
  public void onPause() {
    super.onPause();
    SharedPreferences sharedPreferences = this.preferences;
    if (sharedPreferences != null) {
      sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }
    ActivityPianikaBinding binding = this.binding;
    binding.bannerID.pause();
  }

  /**
   * Rebuilds the pool and queues the galremex defaults, so a resume returns to galremex whichever
   * mode was active before the pause.
   */
  @Override
  public void onResume() {
    super.onResume();
    // Runs before re-registering the listener, so a preference callback cannot reach the activity
    // during the rebuild.
    setupSoundButtons();
    SharedPreferences sharedPreferences = this.preferences;
    if (sharedPreferences != null) {
      sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }
    ActivityPianikaBinding binding = this.binding;
    binding.bannerID.resume();
  }

  /**
   * Reacts only to the two keys below. Any other key, or a null key, matches neither equals call
   * and changes nothing.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
      String str) {
    ActivityPianikaBinding binding;
    if (PREF_BACKGROUND_COLOR.equals(str)) {
      binding = this.binding;
      // The fallback -1 is the ARGB int 0xFFFFFFFF, opaque white, used when the key has no value.
      binding.backgroundLayout.setBackgroundColor(getAppPreferences().getInt(
          PREF_BACKGROUND_COLOR,
          -1));
    } else if (PREF_ANIMATION_ENABLED.equals(str)) {
      // A missing value counts as disabled. Visibility switches between VISIBLE (0) and INVISIBLE
      // (4), as in onCreate.
      if (!getAppPreferences().getBoolean(PREF_ANIMATION_ENABLED, false)) {
        binding = this.binding;
        binding.animationView.setVisibility(4);
      } else {
        binding = this.binding;
        binding.animationView.setVisibility(0);
      }
    }
  }
}
