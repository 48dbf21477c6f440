/*
 * Checks that dragging a stop row by touch reorders the stop list and reports the end of the drag
 * once. The adapter gets an OnDragListener that hands each drag start to the ItemTouchHelper,
 * which is built on LLMultiPointHelperCallback and attached after the adapter exists. The test
 * then sends a real touch gesture through the RecyclerView and advances the main looper between
 * events.
 */
package com.dorvomex.sdk.llprivate.multipoint

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvomex.sdk.llprivate.LLFaultTolerantOnFocusChangeListener
import com.dorvomex.sdk.llprivate.LLFaultTolerantTextWatcher
import com.dorvomex.sdk.llprivate.LLLocation
import com.dorvomex.sdk.llprivate.Level
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.geometry.LatLng
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LLMultiPointRouteAdapterTest {

    /**
     * Only the name varies, because the assertions compare names alone.
     */
    private fun stop(name: String) = LLLocation(LatLng(0.0, 0.0), Level("", 0, "", ""), 0, name)

    /**
     * Advances the paused main looper, running the layout passes, animations and posted tasks that
     * fall due in that time.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun aStopDraggedByItsHandleBelowTheOthersEndsUpLast_andTheDragEndsOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val recyclerView = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // The listener reads this variable when a drag starts, which is after the helper is
        // assigned further down, so a null here at construction does no harm.
        var helper: ItemTouchHelper? = null
        var endedDrags = 0
        // the route's stops, their adapter and its drag helper, as the navigation input screen joins them
        val adapter = LLMultiPointRouteAdapter(object : OnDragListener {
            override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) { viewHolder?.let { helper?.startDrag(it) } }
            override fun onEndSuccessfulDrag() { endedDrags++ }
        }, LLFaultTolerantTextWatcher(null, null, null), { _, _, _ -> false }, LLFaultTolerantOnFocusChangeListener(null)) {}
        adapter.setData(arrayListOf(stop("Gate A"), stop("Gate B"), stop("Gate C")))
        recyclerView.adapter = adapter
        helper = ItemTouchHelper(LLMultiPointHelperCallback(adapter)).also { it.attachToRecyclerView(recyclerView) }
        activity.setContentView(recyclerView)
        // A layout pass must run first so that getChildAt(0) returns a row with a real height.
        idle(100)

        // the first stop's handle held and pulled down, a quarter row at a time, past the third stop
        val row = recyclerView.getChildAt(0).height.toFloat()
        // Every event of the gesture shares this down time, since MotionEvent ties one gesture to
        // one downTime.
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) {
            recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 10f, y, 0))
            idle(20)
        }
        // The gesture starts in the middle of the first row. With a 100 px row, y goes 50, 75, …
        // 300, which is ten moves, and ends at the bottom of the third row.
        var y = row / 2
        touch(MotionEvent.ACTION_DOWN, y)
        while (y < row * 3) {
            y += row / 4
            touch(MotionEvent.ACTION_MOVE, y)
        }
        touch(MotionEvent.ACTION_UP, y)
        // Leaves time for the release animation to finish before the asserts.
        idle(1000)

        // Gate A moved from index 0 to index 2, past both other stops.
        assertEquals(listOf("Gate B", "Gate C", "Gate A"), adapter.locations.map { it.name })
        // Two swaps happen, yet the end is reported once.
        assertEquals(1, endedDrags)
    }
}
