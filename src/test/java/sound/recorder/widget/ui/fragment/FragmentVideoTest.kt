/*
 * Drives the video list the way a user reaches it: documents go into the Firestore videos
 * collection, the app is started to Home through StartFlow, the video button is tapped, and
 * RecorderScreen.waitFor polls until the progress bar is gone. Lists are then measured and laid
 * out by hand so their rows exist to be read. The tests cover the fifty-item cap, empty and failed
 * fetches, thumbnails, opening YouTube, going back, and the BottomSheetVideo sheet over the same
 * collection.
 */
package sound.recorder.widget.ui.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import galremex.music.instrument.StartFlow
import galremex.music.instrument.ui.activity.GameActivity
import galremex.music.instrument.ui.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sound.recorder.widget.R
import sound.recorder.widget.ui.bottomSheet.BottomSheetVideo

@RunWith(RobolectricTestRunner::class)
class FragmentVideoTest {
    /**
     * Initializes the default FirebaseApp before each test, since FirebaseFirestore.getInstance
     * needs it both for seeding and for the screen's own fetch.
     */
    @Before
    fun freshStore() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
    }

    /** Documents v001 … vNNN in the stand-in's "videos" collection. */
    private fun seed(count: Int) {
        val videos = FirebaseFirestore.getInstance().collection("videos")
        // IDs are zero-padded to three digits, so i = 7 gives v007; the day is i % 28 + 1, so i =
        // 2 gives day 03, the date the second row must show, and i = 28 wraps to day 01.
        for (i in 1..count) {
            videos.document("v%03d".format(i)).set(mapOf("title" to "Video $i", "description" to "Channel $i",
                "datepublish" to "2024-01-%02d".format(i % 28 + 1), "thumbnail" to "", "url" to "id$i"))
        }
    }

    /** Home's video button, as the user taps it. */
    private fun openVideos(): Pair<GameActivity, FragmentVideo> {
        val activity = StartFlow.home().get()
        activity.findViewById<View>(galremex.music.instrument.R.id.yangqin).performClick()
        StartFlow.idle()
        val videos = StartFlow.currentScreen(activity) as FragmentVideo
        // The screen counts as loaded once its progress bar is gone; if that never happens,
        // waitFor gives up after its rounds without failing.
        RecorderScreen.waitFor { videos.binding.progressBar.visibility == View.GONE }
        return activity to videos
    }

    private fun laidOut(list: RecyclerView): RecyclerView = list.apply {
        // A height spec of 0 is UNSPECIFIED mode, so the grid measures 1080 px wide with no height
        // limit; the 4000 px layout then gives the first rows real bounds.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        layout(0, 0, 1080, 4000)
    }

    @Test
    fun homeVideoButtonShowsTheFirstFiftyInThreeColumnsWithTheAdsHidden() {
        // Fifty-five documents are seeded so the limit of fifty shows, the list ending at Video
        // 50.
        seed(55)
        val (activity, videos) = openVideos()
        assertEquals(View.GONE, activity.binding.adContainer.visibility)
        assertEquals(View.GONE, activity.binding.adMobView.visibility)
        val list = laidOut(videos.binding.recyclerView)
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(50, list.adapter!!.itemCount)
        assertEquals("Video 50", videos.videos.last().title)
        val row = list.getChildAt(1)
        assertEquals("Video 2", row.findViewById<TextView>(R.id.textViewTitle).text.toString())
        assertEquals("Channel 2", row.findViewById<TextView>(R.id.textViewSubtitle).text.toString())
        assertEquals("2024-01-03", row.findViewById<TextView>(R.id.textViewDuration).text.toString())
    }

    @Test
    fun anEmptyCollectionSaysNoData() {
        val (_, videos) = openVideos()
        assertEquals("No Data.", ShadowToast.getTextOfLatestToast())
        assertNull(videos.binding.recyclerView.adapter)
    }

    @Test
    fun aFailedFetchLeavesTheProgressShowing() {
        seed(3)
        // With Firestore's network off, the test expects no result ever to reach the list.
        FirebaseFirestore.getInstance().disableNetwork()
        val activity = StartFlow.home().get()
        activity.findViewById<View>(galremex.music.instrument.R.id.yangqin).performClick()
        val videos = StartFlow.currentScreen(activity.also { StartFlow.idle() }) as FragmentVideo
        // The condition is never true, so all 300 rounds run, about three seconds of idling,
        // before the progress bar is checked.
        RecorderScreen.waitFor { false }
        assertEquals(View.VISIBLE, videos.binding.progressBar.visibility)
        assertNull(videos.binding.recyclerView.adapter)
    }

    @Test
    fun aThumbnailLoadsIntoItsRowAndAnEmptyOneIsSkipped() {
        val image = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "thumb.png")
        RuntimeEnvironment.getApplication().resources.openRawResource(R.drawable.play_circle_24px).use { input ->
            image.outputStream().use { input.copyTo(it) }
        }
        seed(2)
        // set replaces the whole document, so v001 now holds only a title, the copied file's path
        // as thumbnail and a url, while v002 keeps its empty thumbnail.
        FirebaseFirestore.getInstance().collection("videos").document("v001").set(mapOf("title" to "Video 1", "thumbnail" to image.path, "url" to "id1"))
        val (_, videos) = openVideos()
        val list = laidOut(videos.binding.recyclerView)
        val thumbnail = { row: Int -> list.getChildAt(row).findViewById<android.widget.ImageView>(R.id.imageViewThumbnail) }
        // The image arrives after the layout, so the test polls until row 0 has a drawable.
        RecorderScreen.waitFor { thumbnail(0).drawable != null }
        assertTrue(thumbnail(0).drawable != null)
        assertNull(thumbnail(1).drawable)
    }

    @Test
    fun tappingAVideoOpensItOnYouTube() {
        seed(3)
        val (activity, videos) = openVideos()
        // Child 2 holds the third document, whose url id3 becomes the vnd.youtube:id3 address.
        laidOut(videos.binding.recyclerView).getChildAt(2).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("vnd.youtube:id3"), intent.data)
    }

    @Test
    fun withNoAppForYouTubeTheErrorShows() {
        seed(1)
        val (activity, videos) = openVideos()
        // checkActivities(true) makes startActivity throw when no activity can take the intent;
        // the fragment is expected to show that as an Error toast and stay on screen.
        shadowOf(activity.application).checkActivities(true)
        laidOut(videos.binding.recyclerView).getChildAt(0).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "))
        assertTrue(StartFlow.currentScreen(activity) is FragmentVideo)
    }

    @Test
    fun backReturnsHome() {
        val (activity, _) = openVideos()
        activity.onBackPressedDispatcher.onBackPressed()
        StartFlow.idle()
        assertTrue(StartFlow.currentScreen(activity) is HomeFragment)
    }

    private fun sheet(): Pair<FragmentActivity, BottomSheetVideo> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = BottomSheetVideo()
        sheet.show(activity.supportFragmentManager, "videos")
        // binding is read with safe calls because the sheet's view may not exist yet; the sheet
        // counts as ready once its list has an adapter.
        RecorderScreen.waitFor { sheet.binding?.recyclerView?.adapter != null }
        return activity to sheet
    }

    @Test
    fun theSheetListsTheVideosAndATapOpensOne() {
        seed(4)
        val (activity, sheet) = sheet()
        val list = laidOut(sheet.binding.recyclerView)
        assertEquals(4, list.adapter!!.itemCount)
        list.getChildAt(3).performClick()
        assertEquals(Uri.parse("vnd.youtube:id4"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun theSheetsCloseButtonDismissesIt() {
        seed(1)
        val (_, sheet) = sheet()
        sheet.binding.closeButton.performClick()
        StartFlow.idle()
        assertNull(sheet.dialog)
    }
}
