/*
 * Wraps one untyped object in target and routes callbacks and helper calls from many unrelated
 * interfaces onto it, with kind recording which role the instance plays. Secondary constructors
 * build the wrapped object themselves, choosing it from the kind code or from their arguments and
 * often from the running SDK level. The primary constructor and the companion factory accept a
 * ready object instead. Each method casts target to the one type it needs, so a caller must use a
 * method only on an instance built for that role. The status-flow, map, ad-request and recycler
 * roles keep mutable state inside target that later calls read and change, and onApplyWindowInsets
 * is the only method that still branches on kind.
 */
package app.bridge

import actionbar.ToolbarBar

import adcache.AdStore
import adcallbacks.LoadCallback
import adconfig.Flags
import adconfig.RequestBuilder
import adevents.AdKey
import adevents.AdLoadListener
import adformat.AdFormatInfo
import adrequest.AdUnit
import adrequest.RequestWrapper
import adtasks.AdLoadTask
import adtrace.TraceHost
import adutil.AdExecutors
import adutil.AdUtilGlobals
import adutil.Hashing
import adutil.JsonWritable

import devicestatus.StatusJson
import devicestatus.SwitchMaps

import emoji.TextViewHelper

import enums.Ordinals

import errors.UnexpectedStateException

import handlers.AsyncHandlers

import holders.TripleHolder

import host.HostWrapper

import imagecache.CacheKeys
import imagecache.MemoryCache

import inputcontent.InputContentApi25

import listeners.AdLoadEntry

import menu.MenuCallback
import menu.MenuModel

import menuwidget.PresenterCallback

import paths.ResourcePath

import pools.Pool

import recycler.LayoutParams
import recycler.UpdateOp
import recycler.ViewHolder

import sheet.EdgeToEdgeCallback
import sheet.SheetDialog

import stateflow.MutableValue
import stateflow.MutableValues

import status.FinalStatus
import status.InitialStatus
import status.RankedStatus
import status.ReplaceableStatus
import status.Status

import support.ErrorLogs
import support.SharedUtils

import uimode.UiModes

import app.compat.view.CompatInsetsCallback
import viewcompat.InsetsControllerApi26
import viewcompat.InsetsControllerApi30
import viewcompat.InsetsControllerApi35
import viewcompat.InsetsControllerLegacy
import app.compat.view.ViewCompatGlobals
import app.compat.view.WindowInsetsCompat

import views.ViewHandle

import android.app.ActivityManager
import android.content.ClipDescription
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.JsonWriter
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.internal.ads.V3_2
import com.google.android.gms.internal.ads.W3_2
import com.google.android.gms.internal.ads.Yd
import com.google.android.gms.internal.ads.Z7
import com.google.android.gms.internal.ads.qc
import com.google.android.gms.internal.ads.wt
import com.google.android.gms.internal.ads.x8
import com.google.android.material.appbar.AppBarLayout

import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

/**
 * target is typed Any? and each method casts it to the type it expects, so calling a method on an
 * instance built for another role fails with a ClassCastException rather than doing nothing.
 */
@Suppress("UNCHECKED_CAST")
class CallbackAdapter(
    @JvmField var target: Any?,
    @JvmField val kind: Int,
) : CompatInsetsCallback, wt, V3_2, JsonWritable, AdLoadListener, PresenterCallback, MenuCallback {

    /**
     * The flag argument is ignored, and target stays null until something assigns it.
     */
    constructor(kind: Int, flag: Boolean) : this(null, kind)

    // The kind decides which object this adapter wraps.
    constructor(kind: Int) : this(null, kind) {
        // Kinds 19 and 20 set up the map used by registerCollectionPath and the status flow used
        // by getState and updateState. Any kind not listed, not only one reserved value, falls to
        // the else branch and gets a RequestBuilder.
        when (kind) {
            3 -> target = Pool(3)
            12 -> target = null
            19 -> target = HashMap<Any?, Any?>()
            20 -> target = MutableValues.of(InitialStatus.INSTANCE)
            21 -> {
                val mainLooper = Looper.getMainLooper()
                fun fallback(e: Exception): Handler {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                    return Handler(mainLooper)
                }
                // From SDK 28 the handler comes from AsyncHandlers. Below that, the three-argument
                // Handler constructor is found by reflection and called with TRUE as its last
                // argument.
                val handler: Handler = if (Build.VERSION.SDK_INT >= 28) {
                    AsyncHandlers.create(mainLooper)
                } else {
                    try {
                        Handler::class.java
                            .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
                            .newInstance(mainLooper, null, java.lang.Boolean.TRUE)
                    } catch (e: IllegalAccessException) {
                        // When the constructor cannot be found, reached or instantiated, a warning
                        // is logged and a plain main-looper Handler is used instead, so
                        // construction still succeeds.
                        fallback(e)
                    } catch (e: InstantiationException) {
                        fallback(e)
                    } catch (e: NoSuchMethodException) {
                        fallback(e)
                    } catch (e: InvocationTargetException) {
                        // Reflection wraps whatever the constructor itself threw. Unchecked causes
                        // are rethrown as they are, and anything else is wrapped in a
                        // RuntimeException, so no checked exception escapes.
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
                target = handler
            }
            else -> {
                val builder = RequestBuilder()
                target = builder
                (builder.testDevices as HashSet<Any?>).add("B3EEABB8EE11C2BE770B684D95219ECB")
            }
        }
    }

    constructor(context: Context) : this(null, 22) {
        val keyBuilder = CacheKeys.keyBuilder
        // The large-heap limit is used when the app's manifest flag requests a large heap.
        // Otherwise the normal per-app memory class in megabytes is used.
        val memoryClass = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).run {
            if ((context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) largeMemoryClass else memoryClass
        }
        // The cache gets one seventh of the memory class, in bytes. For example, a memory class of
        // 256 gives 1048576 × 256 / 7 = 38347922. The product is formed as a Long so that large
        // memory classes cannot overflow before the division.
        target = MemoryCache((1048576L * memoryClass / 7).toInt())
    }

    constructor(flag: Boolean) : this(null, 23) {
        target = AtomicBoolean(flag)
    }

    constructor(view: TextView) : this(null, 26) {
        target = TextViewHelper(view)
    }

    constructor(window: Window, view: View) : this(null, 14) {
        val handle = ViewHandle(view)
        val sdk = Build.VERSION.SDK_INT
        // SDK 35 and up, 30 to 34 and 26 to 29 each get their own controller, and anything older
        // gets the legacy one. All of them receive the same window and view handle.
        target = if (sdk >= 35) {
            InsetsControllerApi35(window, handle)
        } else if (sdk >= 30) {
            InsetsControllerApi30(window, handle)
        } else if (sdk >= 26) {
            InsetsControllerApi26(window, handle)
        } else {
            InsetsControllerLegacy(window, handle)
        }
    }

    constructor(uri: Uri, description: ClipDescription, linkUri: Uri) : this(null, 16) {
        // From SDK 25 the three values go to InputContentApi25. Older devices keep them in a
        // TripleHolder instead.
        target = if (Build.VERSION.SDK_INT >= 25) {
            InputContentApi25(uri, description, linkUri)
        } else {
            TripleHolder(uri, description, linkUri, 8)
        }
    }

    /**
     * The duration logged is the wall-clock milliseconds elapsed since start. The two null
     * arguments are passed through unchanged.
     */
    override fun a(code: Int, start: Long, message: String?) {
        (target as TraceHost).tracer.logEvent(code, System.currentTimeMillis() - start, null, null, message)
    }

    override fun togglePanel(menu: MenuModel) {
        val bar = target as ToolbarBar
        // When the overflow menu is already showing, the panel is closed. Otherwise it opens only
        // if onPreparePanel for the options panel returns true, so a refused preparation leaves
        // the menu shut.
        val isShowing = bar.decorToolbar.toolbar.isOverflowMenuShowing()
        val win = bar.windowCallback
        when (isShowing) {
            true -> win.onPanelClosed(108, menu)
            else -> if (win.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) win.onMenuOpened(108, menu)
        }
    }

    /**
     * Like a, this reports now minus start as a latency for code, but without a message.
     */
    override fun c(code: Int, start: Long) {
        (target as TraceHost).tracer.logLatency(code, System.currentTimeMillis() - start)
    }

    /**
     * The event is handed straight to target's c method with no processing here.
     */
    override fun d(event: W3_2) {
        (target as Yd).c(event)
    }

    @Throws(IOException::class)
    override fun writeBodyJson(jsonWriter: JsonWriter) {
        // shared is read but not used by anything below.
        val shared = AdUtilGlobals.shared
        jsonWriter.name("params").beginObject()
        val arr = target as ByteArray
        val length = arr.size
        // Flag 0 is Base64.DEFAULT. The digest is taken over this encoded text, not over the raw
        // bytes.
        val content = Base64.encodeToString(arr, 0)
        // Payloads under 10000 bytes are written in full. Larger ones are replaced by an MD5
        // digest, and if Hashing.digest returns null, neither body nor bodydigest is written.
        if (length < 10000) {
            jsonWriter.name("body").value(content)
        } else {
            Hashing.digest(content, "MD5")?.let { jsonWriter.name("bodydigest").value(it) }
        }
        // bodylength always holds the raw byte count, not the Base64 length.
        jsonWriter.name("bodylength").value(length.toLong())
        jsonWriter.endObject()
    }

    /**
     * Builds the device status JSON with the "noOutputDevice" field,
     * which is `false` unless the current UI mode reports no output device.
     */
    fun buildOutputDeviceStatus(view: View): JSONObject {
        var noOutputDevice = false
        val result = StatusJson.create(0, 0, 0, 0)
        val manager = UiModes.manager
        // A television UI mode takes the device type from SharedUtils.tvDeviceType. A null manager
        // or any other mode uses 2.
        val deviceType = if (manager != null && manager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            SharedUtils.tvDeviceType
        } else {
            2
        }
        // The device type's ordinal is looked up in SwitchMaps.modeOrdinals, and only a mapped
        // value of 1 sets noOutputDevice.
        when (SwitchMaps.modeOrdinals[Ordinals.of(deviceType)]) {
            1 -> noOutputDevice = true
            else -> {}
        }

        // A JSONException is logged and swallowed, so the caller still gets the object, just
        // without the field.
        try {
            result.put("noOutputDevice", noOutputDevice)
        } catch (e: JSONException) {
            ErrorLogs.log("Error with setting output device status", e)
        }
        return result
    }

    fun registerCollectionPath(path: ResourcePath): Boolean {
        // Only odd segment counts pass. A three-segment path is accepted, while a two-segment path
        // fails the argument check.
        SharedUtils.checkArgument(path.segments.size % 2 == 1, "Expected a collection path.")
        val collectionId = path.lastSegment()
        val parentPath = path.parent() as ResourcePath
        // The map is keyed by the path's last segment, and each value is the set of parent paths
        // recorded under that id.
        val index = target as HashMap<Any?, HashSet<Any?>?>
        var set = index[collectionId]
        if (set == null) {
            set = HashSet()
            index[collectionId] = set
        }
        // The result is true only when this parent was not already recorded for the id, so
        // registering the same path twice returns false the second time.
        return set.add(parentPath)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            5 -> {
                val appBar = target as AppBarLayout
                val registry = ViewCompatGlobals.registry
                // Insets are kept only when the app bar fits system windows. Otherwise null is
                // stored, so a bar that stops fitting clears any earlier value.
                val newInsets = if (appBar.fitsSystemWindows) insets else null
                // Redraw and relayout happen only when the stored insets actually change. Drawing
                // stays enabled only while S is non-null and topInset is positive.
                if (!Objects.equals(appBar.D, newInsets)) {
                    appBar.D = newInsets
                    appBar.setWillNotDraw(!(appBar.S != null && appBar.topInset > 0))
                    appBar.requestLayout()
                }
                // The insets are returned unconsumed in both branches.
                return insets
            }
            else -> {
                val dialog = target as SheetDialog
                val previous = dialog.edgeCallback
                if (previous != null) {
                    // The previous callback is removed before its replacement is made, so
                    // sheetBehavior.W never holds two callbacks from this dialog.
                    dialog.sheetBehavior.W.remove(previous)
                }
                val callback = EdgeToEdgeCallback(dialog.sheetContainer, insets)
                dialog.edgeCallback = callback
                callback.setWindow(dialog.window)
                val behavior = dialog.sheetBehavior
                val current = dialog.edgeCallback
                val list = behavior.W
                // The contains check keeps the list free of duplicates even if the same callback
                // is added again.
                if (!list.contains(current)) {
                    list.add(current)
                }
                return insets
            }
        }
    }

    fun putAdMobExtras(bundle: Bundle) {
        val builder = target as RequestBuilder
        val name = AdMobAdapter::class.java.name
        (builder.extras as Bundle).putBundle(name, bundle)
        // When the extras ask for live ads on emulators, the fixed test-device entry added at
        // construction is taken back out of the set.
        if (AdMobAdapter::class.java == AdMobAdapter::class.java && bundle.getBoolean("_emulatorLiveAds")) {
            (builder.testDevices as HashSet<Any?>).remove("B3EEABB8EE11C2BE770B684D95219ECB")
        }
    }

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem?): Boolean {
        // Every selection is reported as unhandled.
        return false
    }

    fun dispatchUpdate(op: UpdateOp) {
        val recyclerView = target as RecyclerView
        // Commands 1, 2, 4 and 8 are forwarded with their start and count, and any other command
        // is silently ignored.
        when (op.cmd) {
            1 -> recyclerView.J_3.onItemsAdded(op.positionStart, op.itemCount)
            2 -> recyclerView.J_3.onItemsRemoved(op.positionStart, op.itemCount)
            4 -> recyclerView.J_3.onItemsUpdated(op.positionStart, op.itemCount)
            8 -> recyclerView.J_3.onItemsMoved(op.positionStart, op.itemCount)
        }
    }

    fun findViewHolderForPosition(position: Int): ViewHolder? {
        val recyclerView = target as RecyclerView
        val childHelper = recyclerView.B
        val size = childHelper.getUnfilteredChildCount()
        var result: ViewHolder? = null
        // The scan prefers a matching holder whose view is not in hiddenViews and returns it at
        // once. A hidden match is only remembered, the last one found wins, and it is returned
        // only if no visible match exists.
        for (i in 0 until size) {
            val holder = RecyclerView.J(childHelper.getUnfilteredChildAt(i))
            if (holder != null && !holder.isRemoved() && holder.position == position) {
                if ((childHelper.hiddenViews as ArrayList<*>).contains(holder.itemView)) {
                    result = holder
                    continue
                }
                return holder
            }
        }
        return when {
            result == null -> null
            (childHelper.hiddenViews as ArrayList<*>).contains(result.itemView) -> result
            else -> result
        }
    }

    fun getState() = (target as MutableValue).value as Status

    fun onItemRangeChanged(position: Int, payload: Any?, itemCount: Int) {
        val recyclerView = target as RecyclerView
        val childHelper = recyclerView.B
        val count = childHelper.getUnfilteredChildCount()
        // The changed range is half-open, from position up to but not including positionEnd. For
        // example, position 3 with itemCount 2 marks positions 3 and 4.
        val positionEnd = position + itemCount
        for (i in 0 until count) {
            val childAt = childHelper.getUnfilteredChildAt(i)
            val holder = RecyclerView.J(childAt)
            if (holder != null && !holder.shouldIgnore() && holder.position in position until positionEnd) {
                holder.addFlags(2)
                when (payload) {
                    // A null payload sets flag 1024, and 0x400 is that same bit. Once a holder
                    // gets a null payload, later non-null payloads for it are dropped, and the
                    // payload list is created lazily together with its unmodifiable view on first
                    // use.
                    null -> holder.addFlags(1024)
                    else -> if ((holder.flags and 0x400) == 0) {
                        holder.payloads.let {
                            val modifiedList = it ?: ArrayList<Any?>().also { created ->
                                holder.payloads = created
                                holder.unmodifiablePayloads = Collections.unmodifiableList(created)
                            }
                            modifiedList.add(payload)
                        }
                    }
                }
                (childAt.layoutParams as LayoutParams).insetsDirty = true
            }
        }
        val viewRecycler = recyclerView.y
        val cachedList = viewRecycler.cachedViews
        // The walk runs from the end, so removing entry i would not shift the entries still to be
        // visited.
        for (i in cachedList.size - 1 downTo 0) {
            val holder = cachedList[i] as ViewHolder? ?: continue
            if (holder.position in position until positionEnd) {
                holder.addFlags(2)
                viewRecycler.recycleCachedViewAt(i)
            }
        }
        // F0 is set after both passes so that it reflects the whole change.
        recyclerView.F0 = true
    }

    override fun onAdLoaded() {
        val entry = target as AdLoadEntry
        (entry.store as AdStore).entries.put((entry.key as AdKey).id, entry.format as AdFormatInfo)
    }

    fun flush() {
        (target as HostWrapper).inner.flush()
    }

    fun onItemRangeInserted(position: Int, itemCount: Int) {
        val recyclerView = target as RecyclerView
        val childHelper = recyclerView.B
        val count = childHelper.getUnfilteredChildCount()
        for (i in 0 until count) {
            val holder = RecyclerView.J(childHelper.getUnfilteredChildAt(i))
            // Attached holders at or after position move up by itemCount. For example, inserting 2
            // items at 5 turns position 7 into 9 and leaves position 4 alone.
            if (holder != null && !holder.shouldIgnore() && holder.position >= position) {
                holder.offsetPosition(itemCount, false)
                recyclerView.B0_3.structureChanged = true
            }
        }
        val viewRecycler = recyclerView.y
        val list = viewRecycler.cachedViews
        // Cached holders get the same shift but with true as the second argument, and they do not
        // set structureChanged.
        for (cached in list) {
            val holder = cached as ViewHolder?
            if (holder != null && holder.position >= position) {
                holder.offsetPosition(itemCount, true)
            }
        }
        recyclerView.requestLayout()
        recyclerView.E0 = true
    }

    fun onItemMoved(fromPosition: Int, toPosition: Int) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.B.getUnfilteredChildCount()
        val min: Int
        val max: Int
        // Holders between the two positions shift by one step toward the vacated slot.
        val offset = when {
            // For example, a move from 2 to 5 gives min 2, max 5 and offset -1. The moved holder
            // goes from 2 to 5, and holders at 3, 4 and 5 become 2, 3 and 4. A move from 5 to 2
            // uses offset +1 instead.
            fromPosition < toPosition -> {
                min = fromPosition
                max = toPosition
                -1
            }
            else -> {
                min = toPosition
                max = fromPosition
                1
            }
        }
        for (i in 0 until childCount) {
            val viewHolder = RecyclerView.J(recyclerView.B.getUnfilteredChildAt(i))
            if (viewHolder != null) {
                when (viewHolder.position) {
                    in min..max -> {
                        when (viewHolder.position) {
                            // The holder at fromPosition jumps the full distance. Every other
                            // holder in the range moves one step.
                            fromPosition -> viewHolder.offsetPosition(toPosition - fromPosition, false)
                            else -> viewHolder.offsetPosition(offset, false)
                        }
                        recyclerView.B0_3.structureChanged = true
                    }
                }
            }
        }
        val viewRecycler = recyclerView.y
        val cachedList = viewRecycler.cachedViews
        val size = cachedList.size
        // Cached holders get the same remapping as attached ones, but they do not set
        // structureChanged.
        for (i in 0 until size) {
            val holder = cachedList[i] as ViewHolder?
            if (holder != null) {
                when (holder.position) {
                    in min..max -> {
                        when (holder.position) {
                            fromPosition -> holder.offsetPosition(toPosition - fromPosition, false)
                            else -> holder.offsetPosition(offset, false)
                        }
                    }
                }
            }
        }
        recyclerView.requestLayout()
        recyclerView.E0 = true
    }

    fun updateState(newState: Status) {
        var flow: MutableValue
        var current: Any?
        var next: Status
        // The loop retries until compareAndSet succeeds, so a status changed by another thread
        // between the read and the write is recomputed from the fresh value.
        do {
            flow = target as MutableValue
            current = flow.value
            val state = current as Status
            next = when {
                state is ReplaceableStatus || state == InitialStatus.INSTANCE -> newState
                // A ranked status is replaced only by a strictly higher rank. With equal ranks,
                // for example 2 and 2, the current status stays.
                state is RankedStatus -> if (newState.rank > state.rank) newState else state
                // A final status never changes, and any status type not listed throws
                // UnexpectedStateException.
                state is FinalStatus -> state
                else -> throw UnexpectedStateException()
            }
        } while (!flow.compareAndSet(current, next))
    }

    companion object {
        @JvmStatic
        fun obtainCollectionItem(
            selected: Boolean,
            rowIndex: Int,
            rowSpan: Int,
            columnIndex: Int,
            columnSpan: Int,
        ): CallbackAdapter {
            // The node info is made with its heading argument false and wrapped under kind 15.
            return CallbackAdapter(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected),
                15,
            )
        }

        @JvmStatic
        fun loadAd(context: Context, adUnit: AdUnit, entry: RequestWrapper, adapter: LoadCallback?) {
            // Z7.a is called first. If x8.j.s() is true and the flag keyed by Z7.rb is also true,
            // the load runs as an AdLoadTask on the background executor and returns at once.
            Z7.a(context)
            if (x8.j.s() as Boolean) {
                val rb = Z7.rb
                if (Flags.INSTANCE.store.get(rb) as Boolean) {
                    AdExecutors.background.execute(AdLoadTask(context, adUnit, entry, adapter, 4))
                    return
                }
            }
            // Otherwise a qc built from the context, ad unit and the wrapper's inner value runs q
            // with the callback on the calling thread.
            qc(context, adUnit, entry.inner, 0).q(adapter)
        }
    }
}
