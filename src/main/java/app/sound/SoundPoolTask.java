/*
 * Background work for SoundPlayer, run on its executor. Releasing the pool resets the player, so a
 * later loadSounds builds a fresh pool and counts from zero. The completion path marks the pending
 * load's view model as playing.
 */
package app.sound;

import android.media.SoundPool;
import android.util.Log;

import callback.LoadCallback;

public final class SoundPoolTask implements Runnable {

    public final int kind;
    public final SoundPlayer player;

    public SoundPoolTask(SoundPlayer player, int yes) {
        this.kind = yes;
        this.player = player;
    }

    @Override
    public final void run() {
        // kind 0 releases the pool; any other kind reports that every sound has finished loading
        switch (kind) {
            case 0:
                SoundPlayer player = this.player;

                try {
                    SoundPool pool = player.soundPool;
                    if (pool != null) {
                        pool.release();
                        // These resets sit inside the null check, so a second release finds no
                        // pool and changes nothing.
                        player.soundPool = null;
                        player.loadedSounds.clear();
                        player.loadedCount = 0;
                        player.totalCount = 0;
                    }
                } catch (Exception e) {
                    Log.d(
                            "SoundPoolReleaseError",
                            new StringBuilder()
                                    .append("Error releasing SoundPool: ")
                                    .append(e.getMessage())
                                    .toString()
                    );
                }

                return;
            default:
                // This path expects pendingLoad to be set, which SoundLoadListener checks before
                // scheduling it.
                LoadCallback callback = this.player.pendingLoad;
                SoundPoolViewModel vm = (SoundPoolViewModel) callback.target;
                vm.isPlaying = true;
                // Mirrors SoundLoadListener's check, so loading is posted whether the last
                // failedSounds increment came before or after isPlaying was set.
                if (vm.failedSounds == vm.pendingSounds) {
                    vm.loading.postValue(true);
                }

                Log.d("SoundPoolLoad", "All sounds loaded");
        }
    }
}
