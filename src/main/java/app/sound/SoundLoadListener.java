/*
 * SoundPool load-complete callback that branches on kind. Kind 0 counts finished loads on a
 * SoundPlayer and pushes loaded and total counts to the view model behind its current load
 * callback. Once the count reaches the total, it schedules the completion task. Any other kind
 * increments failedSounds on a SoundPoolViewModel directly.
 */
package app.sound;

import android.media.SoundPool;

import callback.LoadCallback;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public final int kind;
    public final Object target;

    public SoundLoadListener(Object vm, int yes) {
        this.kind = yes;
        this.target = vm;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        switch (kind) {
            case 0:
                SoundPlayer player = (SoundPlayer) target;
                player.loadedCount = player.loadedCount + 1;
                LoadCallback callback = player.currentLoad;
                if (callback != null) {
                    int loaded = player.loadedCount;
                    int total = player.totalCount;
                    SoundPoolViewModel progressVm = (SoundPoolViewModel) callback.target;
                    progressVm.loadedSounds = loaded;
                    progressVm.totalSounds = total;
                    progressVm.updateProgress();
                }

                // once every sound is loaded, report completion off the callback thread
                if (player.loadedCount == player.totalCount && player.pendingLoad != null) {
                    SoundPoolTask task = new SoundPoolTask(player, 1);
                    player.executor.execute(task);
                }

                return;
            default:
                SoundPoolViewModel vm = (SoundPoolViewModel) target;
                vm.failedSounds = vm.failedSounds + 1;
                vm.updateProgress();
                // Both this branch and SoundPoolTask test isPlaying together with equal counts, so
                // loading is posted by whichever runs last.
                if (vm.isPlaying && vm.failedSounds == vm.pendingSounds) {
                    vm.loading.postValue(true);
                }
        }
    }
}
