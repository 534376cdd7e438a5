/*
 * Hosts a recorder widget in tests. onCreate stacks a WIDGET frame above a SHEET frame and puts
 * the activity in PlayerHolder, SongListHolder and StopListenerHolder. Its callbacks then keep the
 * last MediaPlayer and song title the widget reports and count playback finishes. showFragment
 * replaces whatever the sheet frame holds, so at most one sheet sits there and tests find it by
 * the SHEET id. recorderOf reads the first field declared on the widget's own class with type
 * MediaRecorder, throws if there is none, and returns null while that field is empty. SongProvider
 * answers every query with the same two songs and stores nothing.
 */
package sound.recorder.widget.ui.fragment

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import callbacks.PlayerCallbackHolder
import callbacks.RecorderStopListener
import callbacks.SongListCallback
import galremex.music.instrument.R
import sound.recorder.widget.holder.PlayerHolder
import sound.recorder.widget.holder.SongListHolder
import sound.recorder.widget.holder.StopListenerHolder

/** A plain host for the recorder widget, registering in the slots the way the instrument screens do. */
class WidgetHostActivity : FragmentActivity(), SongListCallback, PlayerCallbackHolder, RecorderStopListener {
    var shownPlayer: MediaPlayer? = null
    var title: String? = null
    var stops = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before any fragment's layout is
        // inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(FrameLayout(context).apply { id = WIDGET })
            addView(FrameLayout(context).apply { id = SHEET })
        })
        // Registered after the content view exists and before any widget is embedded; tests check
        // that these slots still point here after the widget leaves.
        PlayerHolder.callback = this
        SongListHolder.callback = this
        StopListenerHolder.listener = this
    }

    /**
     * commitNow means the widget's view already exists when embed returns.
     */
    fun embed(widget: Fragment) = supportFragmentManager.beginTransaction().add(WIDGET, widget).commitNow()

    override fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(SHEET, fragment).commitNow()
    }

    /**
     * A null player is stored too, so a test can see that the widget dropped its player.
     */
    override fun onMediaPlayerChanged(mediaPlayer: MediaPlayer?) {
        shownPlayer = mediaPlayer
    }

    override fun setSongTitle(title: String?) {
        this.title = title
    }

    override fun onPlaybackFinished() {
        stops++
    }

    companion object {
        /**
         * These ids are given to the two frames in onCreate and used with findFragmentById.
         */
        const val WIDGET = 0x1001
        const val SHEET = 0x1002

        /** The widget's MediaRecorder, whatever its field is called. */
        fun recorderOf(widget: Fragment): MediaRecorder? =
            widget.javaClass.declaredFields.first { it.type == MediaRecorder::class.java }
                .apply { isAccessible = true }.get(widget) as MediaRecorder?
    }
}

/** MediaStore's audio table, with two songs. */
class SongProvider : ContentProvider() {
    /**
     * Returning true marks the provider as loaded once it is registered.
     */
    override fun onCreate() = true
    /**
     * Ignores the uri, projection, selection, arguments and sort order. The columns carry
     * MediaStore's audio column names, with Song One first and Song Two second.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        MatrixCursor(arrayOf("_id", "title", "_data")).apply {
            addRow(arrayOf<Any>(1, "Song One", "/songs/one.mp3"))
            addRow(arrayOf<Any>(2, "Song Two", "/songs/two.mp3"))
        }
    /**
     * Nothing is written: insert gives null, and delete and update report zero rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
