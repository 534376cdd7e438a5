/*
 * Tests the basuri keyboard screen. It checks the logo hiding and the recorder fragment, the image
 * and video pickers whose choice is saved under imageUri and shown, note text from JSON or plain
 * bodies, and the song icon that stops the playing song. It also checks that back releases
 * PlayerManager's player before finishing, and that destroying the screen empties the static
 * holder slots it filled. pick answers a button's picker with a chosen URI, as the system would.
 */
package galremex.music.instrument.basuri

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import galremex.music.instrument.R
import galremex.music.instrument.ui.InstrumentKit.backClosesTheSongSheetFirst
import galremex.music.instrument.ui.InstrumentKit.idle
import data.Note
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontal
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import player.PlayerManager
import registry.ListenerRegistry
import sound.recorder.widget.holder.PlayerHolder
import sound.recorder.widget.holder.SongListHolder
import sound.recorder.widget.holder.StopListenerHolder

@RunWith(RobolectricTestRunner::class)
class PianikaBasuriActivityTest {
    private fun start() = Robolectric.buildActivity(PianikaBasuriActivity::class.java).setup().get()

    /** Clicks the button, and answers the picker it opens with [picked]. */
    private fun pick(activity: PianikaBasuriActivity, button: Int, picked: String): Intent {
        activity.findViewById<View>(button).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The system's reply is simulated as RESULT_OK, with the picked URI as the result data.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse(picked)))
        idle(100)
        return request.intent
    }

    @Test
    fun startsHidesTheLogoAndTheButtonsPickAnImageOrAVideoThatIsSavedAndShown() {
        // The extensions are registered so type lookups from the picked file names resolve.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        val activity = start()
        // A long idle lets the delayed work run, including the logo hiding.
        idle(4000)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.logo).visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is VoiceRecordFragmentHorizontal)
        val preview = activity.findViewById<View>(R.id.imagePreview)

        val imagePicker = pick(activity, R.id.leftButton, "file:///sdcard/bg.png")
        assertEquals(Intent.ACTION_PICK, imagePicker.action)
        assertEquals("image/gif", imagePicker.type)
        assertEquals("file:///sdcard/bg.png", activity.preferences.getString("imageUri", null))
        // A Glide target tag on the preview shows that the saved image was handed to Glide to
        // display.
        assertNotNull(preview.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))

        val videoPicker = pick(activity, R.id.rightButton, "file:///sdcard/clip.mp4")
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoPicker.data)
        // The video URI overwrites the image's value under the same imageUri key.
        assertEquals("file:///sdcard/clip.mp4", activity.preferences.getString("imageUri", null))
    }

    @Test
    fun aNoteShowsItsTextAndTheSongIconStopsThePlayingSong() {
        val activity = start()
        // A JSON body is shown by its note field; the next call shows a plain body as it is.
        activity.onNoteSelected(Note("1", "{\"note\":\"do re mi\"}", "now", "song"))
        assertEquals("do re mi", activity.findViewById<TextView>(R.id.noteLabel).text.toString())
        activity.onNoteSelected(Note("2", "sol la", "now", "song"))
        assertEquals("sol la", activity.findViewById<TextView>(R.id.noteLabel).text.toString())

        // The shadow player can prepare only a source with registered media info, here 60 s long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("song.mp3"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val song = MediaPlayer().apply { setDataSource("song.mp3"); prepare(); start() }
        // Once the activity is given a playing song, the song icon appears; clicking it stops the
        // song and hides the icon.
        activity.onMediaPlayerChanged(song)
        val pan = activity.findViewById<View>(R.id.panImage)
        assertEquals(View.VISIBLE, pan.visibility)
        pan.performClick()
        assertFalse(song.isPlaying)
        assertEquals(View.GONE, pan.visibility)
    }

    @Test
    fun backReleasesThePlayerSetsTheResultAndFinishes() {
        val activity = start()
        // Starting the screen creates the shared player, and back must release it and clear it to
        // null.
        assertNotNull(PlayerManager.mediaPlayer)
        backClosesTheSongSheetFirst(activity)
        activity.onBackPressed()
        assertNull(PlayerManager.mediaPlayer)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun destroyingEmptiesTheHostSlots() {
        // The screen goes through its full lifecycle, so onDestroy runs. Afterwards no static
        // holder may still point at the destroyed activity.
        Robolectric.buildActivity(PianikaBasuriActivity::class.java).setup().pause().stop().destroy()
        assertNull(PlayerHolder.callback)
        assertNull(ListenerRegistry.noteListener)
        assertNull(SongListHolder.callback)
        assertNull(StopListenerHolder.listener)
    }
}
