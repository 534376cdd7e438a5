/*
 * Drives the app's real start path in tests: the launcher, then GameActivity, the splash's two
 * sample pools and finally Home. Loading is finished by marking every matching raw resource as
 * loaded on the shadow SoundPools, and the raw ids come from reflection over R.raw. home() runs
 * the whole sequence in the required order, with the keyboard pool before the instrument pool.
 */
package galremex.music.instrument

import android.media.SoundPool
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.sound.SoundPlayer
import app.sound.SoundPoolViewModel
import galremex.music.instrument.ui.activity.BeforeSplashScreen
import galremex.music.instrument.ui.activity.GameActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Test helpers that drive the program's own start: launcher, GameActivity, splash loading, Home. */
object StartFlow {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The launcher as the system starts it, then, after its 1 s delay, the activity it started. */
    fun launch(): ActivityController<GameActivity> {
        // Clears the static player, so one launch does not inherit the pool of an earlier test.
        SoundPlayer.instance = null
        val launcher = Robolectric.buildActivity(BeforeSplashScreen::class.java).setup().get()
        // Advances the main looper clock by the launcher's 1000 ms delay, so it starts its
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // GameActivity is built from the launcher's own intent, so any extras it set come along.
        return Robolectric.buildActivity(GameActivity::class.java, shadowOf(launcher).nextStartedActivity).setup()
    }

    /** The device finishes loading the keyboard samples (SoundPlayer's pool). */
    fun finishKeyboardLoading() {
        val player = SoundPlayer.getInstance()
        // Matches names such as pianika_12, pianika_dua_3 or basuri_7, and nothing with another
        // prefix.
        rawIds { Regex("(pianika|pianika_dua|basuri)_\\d+").matches(it) }
            .forEach { shadowOf(player.soundPool).notifyResourceLoaded(it, true) }
        idle()
    }

    /** The device finishes loading the instrument samples (the splash's pool); the splash then completes. */
    fun finishInstrumentLoading(activity: FragmentActivity) {
        val vm = ViewModelProvider(activity)[SoundPoolViewModel::class.java]
        rawIds { it.contains("_audio") }.forEach { shadowOf(vm.soundPool).notifyResourceLoaded(it, true) }
        // The last report may come from SoundPlayer's executor thread.
        repeat(100) { if (vm.loading.value != true) Thread.sleep(20).also { idle() } }
        idle()
    }

    /** GameActivity at Home, through the real launcher and splash. */
    fun home(): ActivityController<GameActivity> = launch().also {
        finishKeyboardLoading()
        finishInstrumentLoading(it.get())
    }

    private fun rawIds(filter: (String) -> Boolean) =
        R.raw::class.java.fields.filter { filter(it.name) }.map { it.getInt(null) }

    fun currentScreen(activity: FragmentActivity): Fragment? {
        // The primary navigation fragment of the NavHostFragment is the screen currently shown.
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
    }

}
