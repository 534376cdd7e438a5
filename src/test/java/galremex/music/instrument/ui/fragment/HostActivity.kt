package galremex.music.instrument.ui.fragment

import android.media.MediaPlayer
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** These screens have no nav destination: a plain activity of the test's own shows them, as a host would. */
object HostActivity {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <F : Fragment> show(fragment: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    fun leave(fragment: Fragment) {
        fragment.parentFragmentManager.beginTransaction().remove(fragment).commitNow()
        idle()
    }

    /** A song playing, as the recorder widget hands it to its host. */
    fun playingSong(): MediaPlayer {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("song.mp3"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        return MediaPlayer().apply { setDataSource("song.mp3"); prepare(); start() }
    }

    fun touch(view: View, action: Int, x: Float, y: Float = 10f) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }
}
