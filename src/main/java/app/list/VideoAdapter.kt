package app.list

import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import caching.CacheEntry
import caching.MemoryCache
import com.squareup.picasso.PicassoProvider
import download.Downloader
import imaging.Dispatcher
import imaging.ImageExecutorService
import imaging.ImageLoader
import imaging.ImageRequest
import imaging.ImageViewAction
import imaging.LoadedDrawable
import imaging.LoaderStats
import imaging.LoaderThreadFactory
import imaging.LoaderUtils
import imaging.LruMap
import imaging.RequestBuilder
import java.util.ArrayList
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit
import media.VideoItem
import recycler.RecyclerAdapter
import recycler.RecyclerViewHolder
import sound.recorder.widget.R
import sound.recorder.widget.ui.fragment.FragmentVideo

class VideoAdapter(

    var videos: ArrayList<VideoItem>,
    val fragment: FragmentVideo

) : RecyclerAdapter() {

    override fun getItemCount() = videos.size

    override fun createViewHolder(parent: ViewGroup): RecyclerViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.video, parent, false)

        return VideoViewHolder(this,view)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {

        val vh = holder as VideoViewHolder

        if (position != -1) {

            val video = videos[position]

            vh.titleView.text = video.title
            vh.subtitleView.text = video.channel
            vh.durationView.text = video.duration

            // An empty thumbnail string skips image loading altogether.
            if (video.thumbnail != "") {

                Log.d("mmmm",video.thumbnail.toString())

                // lazily create the shared image loader
                if (ImageLoader.instance == null) {
                    // This is double-checked locking. The outer check avoids the lock on every
                    // bind, and the inner one stops two threads from both building a loader.
                    synchronized(ImageLoader::class.java) {
                        if (ImageLoader.instance == null) {
                            // Binding throws IllegalStateException if the provider context is not
                            // set yet.
                            val providerContext = PicassoProvider.x
                                ?: throw IllegalStateException("context == null")
                            // The application context is used so the shared loader holds no
                            // reference to the fragment's activity.
                            val applicationContext = providerContext.applicationContext
                            val downloader = Downloader(applicationContext)
                            val cache = MemoryCache(applicationContext)
                            val unit = TimeUnit.MILLISECONDS
                            val queue = PriorityBlockingQueue<Runnable>()
                            val threadFactory = LoaderThreadFactory()
                            // The pool has three core threads, three maximum threads and zero
                            // keep-alive. Pending loads wait in a priority queue rather than in
                            // arrival order.
                            val executor = ImageExecutorService(3, 3, 0L, unit, queue, threadFactory)
                            val stats = LoaderStats(cache)
                            val transformer = ImageLoader.defaultTransformer
                            val dispatcher = Dispatcher(applicationContext, executor, transformer, downloader, cache, stats)
                            ImageLoader.instance = ImageLoader(applicationContext, dispatcher, cache, stats)
                        }
                    }
                }
                val loader = ImageLoader.instance
                val path = video.thumbnail.toString()
                // Whitespace-only paths are rejected too, because the trim strips every character
                // up to and including a space.
                if (path.trim { it <= ' ' }.length == 0) {
                    throw IllegalArgumentException("Path must not be empty.")
                }
                val uri = Uri.parse(path)
                val creator = RequestBuilder(loader, uri)
                val view = vh.thumbnailView
                System.nanoTime()
                val keyBuilder = LoaderUtils.keyBuilder
                // The ImageView may only be touched on the main thread, so a call from any other
                // thread throws here.
                if (Looper.getMainLooper().thread != Thread.currentThread()) {
                    throw IllegalStateException("Method call should happen from the main thread.")
                }
                if (view == null) {
                    throw IllegalArgumentException("Target must not be null.")
                }
                val data = creator.data
                // With no uri, any pending load for this view is cancelled and the view is
                // cleared.
                if (data.uri == null) {
                    loader.cancelRequest(view)
                    val fadeDuration = LoadedDrawable.FADE_DURATION
                    view.setImageDrawable(null)
                    if (view.drawable is Animatable) {
                        (view.drawable as Animatable).start()
                    }
                } else {
                    RequestBuilder.nextId.getAndIncrement()
                    if (data.priority == 0) {
                        data.priority = 2
                    }
                    val priority = data.priority
                    val requestUri = data.uri as Uri?
                    val request = ImageRequest(requestUri, priority)
                    // build the memory cache key from the request uri
                    val builder = LoaderUtils.keyBuilder
                    if (requestUri != null) {
                        val text = requestUri.toString()
                        // This reserves 50 characters beyond the uri text, so a 40-character uri
                        // reserves 90.
                        builder.ensureCapacity(text.length + 50)
                        builder.append(text)
                    } else {
                        builder.ensureCapacity(50)
                        builder.append(0)
                    }
                    builder.append('\n')
                    // The key is the uri text plus a trailing newline, so the same uri always maps
                    // to the same cache entry.
                    val key = builder.toString()
                    // The shared builder is emptied so the next key does not start with this one's
                    // text.
                    builder.setLength(0)
                    val entry = (loader.cache.map as LruMap).get(key) as CacheEntry?
                    val bitmap: Bitmap? = if (entry != null) entry.bitmap else null
                    val stats = loader.stats
                    // Cache hits and misses are reported to stats as different messages.
                    if (bitmap != null) {
                        stats.handler.sendEmptyMessage(0)
                    } else {
                        stats.handler.sendEmptyMessage(1)
                    }
                    // serve from memory cache, otherwise queue a load into the view
                    if (bitmap != null) {
                        // On a hit, any queued load for this view is cancelled so an older request
                        // cannot later replace the cached bitmap.
                        loader.cancelRequest(view)
                        val context = loader.context
                        val fadeDuration = LoadedDrawable.FADE_DURATION
                        val drawable = view.drawable
                        // A running placeholder animation is stopped before its drawable is
                        // replaced.
                        if (drawable is Animatable) {
                            drawable.stop()
                        }
                        view.setImageDrawable(LoadedDrawable(context, bitmap, drawable, 1))
                    } else {
                        val fadeDuration = LoadedDrawable.FADE_DURATION
                        view.setImageDrawable(null)
                        if (view.drawable is Animatable) {
                            (view.drawable as Animatable).start()
                        }
                        // On a miss the view is cleared immediately, and the load is queued under
                        // the same key that was just looked up.
                        loader.enqueue(ImageViewAction(loader, view, request, key))
                    }
                }

            }
        }

    }

}
