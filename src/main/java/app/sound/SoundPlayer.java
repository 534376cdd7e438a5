/*
 * Process-wide sound player that looks sounds up by name. getInstance lazily creates the shared
 * instance, and loadSounds builds a SoundPool and loads every named resource into it. Progress
 * flows from the pool's callback through SoundLoadListener, which advances loadedCount against
 * totalCount and finally hands completion to a SoundPoolTask on the three-thread executor.
 * SoundPoolTask kind 0 releases the pool and clears this state. loadSounds must run before
 * playSound can find any key.
 */
package app.sound;

import android.content.Context;
import android.media.SoundPool;
import android.util.Log;


import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.LoadCallback;

public final class SoundPlayer {

    public static SoundPlayer instance;
    public SoundPool soundPool;
    /**
     * Maps each sound name to the sample id returned by SoundPool.load.
     */
    public final HashMap loadedSounds = new HashMap();
    public int loadedCount = 0;
    public int totalCount = 0;
    /**
     * SoundLoadListener sends per-sound progress to currentLoad, and it schedules completion only
     * while pendingLoad is non-null.
     */
    public LoadCallback pendingLoad;
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    public float leftVolume = 1.0F;
    public float rightVolume = 1.0F;
    /**
     * Maps each sound name to the stream id of its most recent successful play.
     */
    public final HashMap streamIds = new HashMap();
    public LoadCallback currentLoad;

    /**
     * Synchronized creation means concurrent first calls still get a single instance.
     */
    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }

        return instance;
    }

        /**
     * Creates the pool when there is none (first load, or after a release), then loads every key.
     */
    public final void loadSounds(Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(10).build();
        }
        HashMap soundMap = new HashMap();

        a_2.o(2131886111, soundMap, "pianika_1", 2131886114, "pianika_2");
        a_2.o(2131886088, soundMap, "pianika_3", 2131886112, "pianika_4");
        a_2.o(2131886116, soundMap, "pianika_5", 2131886115, "pianika_6");
        a_2.o(2131886086, soundMap, "pianika_7", 2131886113, "pianika_8");
        a_2.o(2131886085, soundMap, "pianika_9", 2131886109, "pianika_10");
        a_2.o(2131886108, soundMap, "pianika_11", 2131886087, "pianika_12");
        a_2.o(2131886089, soundMap, "pianika_13", 2131886090, "pianika_14");
        a_2.o(2131886091, soundMap, "pianika_15", 2131886105, "pianika_16");
        a_2.o(2131886106, soundMap, "pianika_17", 2131886107, "pianika_18");
        a_2.o(2131886110, soundMap, "pianika_19", 2131886092, "pianika_20");
        a_2.o(2131886097, soundMap, "pianika_21", 2131886098, "pianika_22");
        a_2.o(2131886099, soundMap, "pianika_23", 2131886100, "pianika_24");
        a_2.o(2131886101, soundMap, "pianika_25", 2131886102, "pianika_26");
        a_2.o(2131886103, soundMap, "pianika_27", 2131886104, "pianika_28");
        a_2.o(2131886093, soundMap, "pianika_29", 2131886094, "pianika_30");
        a_2.o(2131886095, soundMap, "pianika_31", 2131886096, "pianika_32");
        a_2.o(2131886154, soundMap, "pianika_dua_1", 2131886282, "pianika_dua_2");
        a_2.o(2131886183, soundMap, "pianika_dua_3", 2131886275, "pianika_dua_4");
        a_2.o(2131886142, soundMap, "pianika_dua_5", 2131886224, "pianika_dua_6");
        a_2.o(2131886209, soundMap, "pianika_dua_7", 2131886156, "pianika_dua_8");
        a_2.o(2131886284, soundMap, "pianika_dua_9", 2131886185, "pianika_dua_10");
        a_2.o(2131886277, soundMap, "pianika_dua_11", 2131886144, "pianika_dua_12");
        a_2.o(2131886226, soundMap, "pianika_dua_13", 2131886211, "pianika_dua_14");
        a_2.o(2131886158, soundMap, "pianika_dua_15", 2131886286, "pianika_dua_16");
        a_2.o(2131886187, soundMap, "pianika_dua_17", 2131886279, "pianika_dua_18");
        a_2.o(2131886146, soundMap, "pianika_dua_19", 2131886122, "pianika_dua_20");
        a_2.o(2131886123, soundMap, "pianika_dua_21", 2131886124, "pianika_dua_22");
        a_2.o(2131886125, soundMap, "pianika_dua_23", 2131886126, "pianika_dua_24");
        a_2.o(2131886127, soundMap, "pianika_dua_25", 2131886128, "pianika_dua_26");
        a_2.o(2131886129, soundMap, "pianika_dua_27", 2131886130, "pianika_dua_28");
        a_2.o(2131886118, soundMap, "pianika_dua_29", 2131886119, "pianika_dua_30");
        a_2.o(2131886120, soundMap, "pianika_dua_31", 2131886121, "pianika_dua_32");
        a_2.o(2131886216, soundMap, "basuri_1", 2131886220, "basuri_2");
        a_2.o(2131886212, soundMap, "basuri_3", 2131886219, "basuri_4");
        a_2.o(2131886213, soundMap, "basuri_5", 2131886217, "basuri_6");
        a_2.o(2131886214, soundMap, "basuri_7", 2131886221, "basuri_8");
        soundMap.put("basuri_9", 2131886218);
        soundMap.put("basuri_10", 2131886215);

        // totalCount is fixed from the map size before any load starts, so the listener's
        // completion check compares against the final total.
        totalCount = soundMap.size();
        // The listener is installed before the first load call so that no completion callback
        // arrives without it.
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, 0));

        for (Object entry : soundMap.entrySet()) {
            Map.Entry entryData = (Map.Entry) entry;

                // The returned sample id is stored at once, though the sample is not playable
                // until its load-complete callback fires.
                int soundID = soundPool.load(context, ((Integer) entryData.getValue()).intValue(), 1);

                loadedSounds.put((String) entryData.getKey(), soundID);

        }
    }

    public final void pauseSound(String key) {
        HashMap streams = this.streamIds;

        // The newest stream for the key is stopped, not paused, so it cannot resume. The entry is
        // removed only while a pool exists, and any exception is logged rather than thrown.
        try {
            Integer streamId = (Integer) streams.get(key);
            if (streamId != null) {
                SoundPool pool = this.soundPool;
                if (pool != null) {
                    int id = streamId;
                    pool.stop(id);
                    streams.remove(key);
                }
            }
        } catch (Exception e) {
            Log.e(
                    "SoundPlayUtils",
                    new StringBuilder().append("Error pausing sound: ").append(e.getMessage()).toString()
            );
        }

    }

    public final void playSound(String key) {
        Integer soundId = (Integer) this.loadedSounds.get(key);
        if (soundId != null) {
            SoundPool pool = this.soundPool;
            if (pool != null) {
                // Plays at the stored volumes with priority 1, no loop and normal rate. A zero
                // stream id means the play failed and is not recorded. A success overwrites any
                // earlier id for the key, so pauseSound reaches only the newest stream.
                int streamId = pool.play(soundId, this.leftVolume, this.rightVolume, 1, 0, 1.0F);
                if (streamId != 0) {
                    this.streamIds.put(key, streamId);
                }

                return;
            }
        }

        // Reached when the key was never loaded or the pool has been released.
        Log.e("SoundPlayError", "Sound not found for key: " + key);
    }
}
