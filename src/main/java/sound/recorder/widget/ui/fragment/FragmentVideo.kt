/*
 * Shows a three-column grid of videos in a scrolling sheet. onCreateView inflates the layout,
 * checks that every required child view exists, builds the binding, configures the grid, registers
 * a back callback, starts a video fetch on the IO dispatcher and hides the game activity's ad
 * views. showVideos installs a new adapter over a holder's items, and launchClearVideos empties
 * the local list. showVideos relies on the binding, so it is only useful after onCreateView has
 * returned successfully.
 */
package sound.recorder.widget.ui.fragment

import ads.RecordFragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.PredictiveBackCallback
import app.list.VideoAdapter
import app.loader.launchFetchVideos
import com.google.android.gms.ads.AdView
import com.google.firebase.firestore.FirebaseFirestore
import model.ItemHolder
import databinding.VideoSheetBinding
import holder.GameActivityHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import model.VideoItem
import views.ViewFinder

/**
 * Any exception in showVideos is logged rather than thrown. This includes reading binding before
 * onCreateView has assigned it (UninitializedPropertyAccessException).
 */
class FragmentVideo() : RecordFragment() {

    /**
     * Assigned only in onCreateView, and only after all five required child views are found.
     */
    lateinit var binding: VideoSheetBinding

    /**
     * Stays null until showVideos runs while the fragment is added, so launchClearVideos's
     * notification does nothing before then.
     */
    var adapter: VideoAdapter? = null

    val initialMode = 1

    /**
     * showVideos hands the adapter holder.items rather than this list, and launchClearVideos
     * clears this list.
     */
    var videos: ArrayList<VideoItem> = arrayListOf()

    /**
     * Obtained from the default Firebase app when the fragment is constructed.
     */
    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()


    fun showVideos(holder: ItemHolder) {
        try {
            (binding.B as RecyclerView).visibility = View.VISIBLE
            if (isAdded) {

                // The adapter is rebuilt on every call and only while the fragment is added. Otherwise the
                // RecyclerView keeps its previous adapter.
                adapter = VideoAdapter(holder.items, this)
                adapter?.videos = holder.items
                adapter?.notifyDataSetChanged()
                (binding.B as RecyclerView).adapter = adapter
                adapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {

            // A null message becomes the text "null" here rather than an exception.
            logMessage(e.message.toString())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false, so the fragment manager attaches the returned view to the
        // container.
        val view = inflater.inflate(2131558430, container, false)
        // Tracks the id currently being checked, so the exception below names the first absent
        // view.
        var missingId = 2131362173
        val imageView = ViewFinder.findChildViewById(view, 2131362173) as ImageView?
        if (imageView != null) {
            // Throws ClassCastException if the layout's root is not a NestedScrollView.
            val scrollView = view as NestedScrollView
            missingId = 2131362368
            val progressBar = ViewFinder.findChildViewById(view, 2131362368) as ProgressBar?
            if (progressBar != null) {
                missingId = 2131362387
                val recyclerView = ViewFinder.findChildViewById(view, 2131362387) as RecyclerView?
                if (recyclerView != null) {
                    missingId = 2131362398
                    if ((ViewFinder.findChildViewById(view, 2131362398) as RelativeLayout?) != null) {
                        missingId = 2131362543
                        if ((ViewFinder.findChildViewById(view, 2131362543) as TextView?) != null) {
                            // The RelativeLayout and TextView checks only guard construction,
                            // because neither view is stored in the binding.
                            binding = VideoSheetBinding(scrollView, imageView, progressBar, recyclerView)

                            // Three spans per row, so seven items lay out as rows of 3, 3 and 1.
                            val gridLayoutManager = GridLayoutManager(requireContext(), 3)

                            (binding.B as RecyclerView).layoutManager = gridLayoutManager
                            (binding.B as RecyclerView).setHasFixedSize(true)

                            // Passing this as the lifecycle owner removes the callback when the
                            // fragment is destroyed.
                            N().getOnBackPressedDispatcher()
                                .addCallback(this, PredictiveBackCallback(8, this))


                            // Uses a new scope rather than the fragment's lifecycleScope, so the
                            // fetch is not cancelled with the view.
                            CoroutineScope(Dispatchers.IO).launchFetchVideos(this)
                            (binding.z as ImageView).visibility = View.GONE

                            // Hide the game screen's ad container and banner
                            val activity = GameActivityHolder.activity
                            if (activity != null) {
                                activity.binding.adContainer.visibility = View.GONE
                                activity.binding.adMobView.visibility = View.GONE
                            }


                            return binding.y as NestedScrollView
                        }
                    }
                }
            }
        }
        // Turns the numeric id into its resource name for a readable error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /** No result: the list empties. */
    fun launchClearVideos() {
        // Clearing before notifying keeps the adapter from reading items that have just been
        // removed.
        videos.clear()
        adapter?.notifyDataSetChanged()
    }
}
