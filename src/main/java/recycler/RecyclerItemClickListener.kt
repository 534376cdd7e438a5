/*
 * Feeds every touch the list intercepts into a GestureDetector and reports taps and long presses
 * with the touched row and its adapter position. The events are never consumed, so the list still
 * scrolls and its rows still get their own touches.
 */
package recycler

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Turns taps and long presses on a list's rows into row callbacks with the row's position. */
class RecyclerItemClickListener(
    context: Context?,
    recyclerView: RecyclerView,
    private val listener: OnItemClickListener
) : RecyclerView.SimpleOnItemTouchListener() {

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
        fun onItemLongClick(view: View?, position: Int)
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true makes onTouchEvent report true when a tap ends, and that is what triggers
        // onItemClick. A finished long press is not also counted as a tap.
        override fun onSingleTapUp(e: MotionEvent) = true

        override fun onLongPress(e: MotionEvent) {
            // A touch in the gap below the last row finds no child, so no callback runs.
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return
            listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child))
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // The position is RecyclerView.NO_POSITION (-1) for a row whose adapter data is being
            // changed.
            listener.onItemClick(child, rv.getChildAdapterPosition(child))
        }
        return false
    }
}
