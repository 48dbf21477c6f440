package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max

/**
 * A CoordinatorLayout behavior for a sheet hanging from the top of the screen: collapsed, only its
 * bottom [peekHeight] pixels show; expanded, it is shown whole. It is dragged down to open and up to
 * close, and reports its state and slide through a [TopSheetCallback].
 *
 * States: [STATE_DRAGGING], [STATE_SETTLING], [STATE_EXPANDED], [STATE_COLLAPSED]. The peek height is
 * read from `app:behavior_peekHeight`, as for a bottom sheet.
 */
class TopSheetBehavior<V : View> : CoordinatorLayout.Behavior<V> {

    constructor() : super()

    /**
     * Used when the behavior is named in a layout (`app:layout_behavior`).
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.BottomSheetBehavior_Layout)
            peekHeight = a.getDimensionPixelSize(
                com.google.android.material.R.styleable.BottomSheetBehavior_Layout_behavior_peekHeight,
                0
            )
            a.recycle()
        }
    }

    /**
     * Told of the sheet's state changes and of its slide.
     */
    interface TopSheetCallback {
        /**
         * @param newState one of the STATE_ values
         */
        fun onStateChanged(bottomSheet: View, newState: Int)

        /**
         * @param slideOffset 0 when collapsed, 1 when expanded
         * @param isOpening true while the sheet moves down, false while it moves up, null when it
         * did not move
         */
        fun onSlide(bottomSheet: View, slideOffset: Float, isOpening: Boolean?)
    }

    companion object {
        const val STATE_DRAGGING = 1
        const val STATE_SETTLING = 2
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4
    }

    /**
     * Height in pixels of the part of the sheet shown when collapsed.
     */
    var peekHeight: Int = 0

    private var stateValue = STATE_COLLAPSED
    private var callback: TopSheetCallback? = null
    private var viewRef: WeakReference<V>? = null
    private var dragHelper: ViewDragHelper? = null

    /** Top of the sheet when collapsed (negative: the sheet is above the screen but its peek). */
    private var minOffset = 0

    /** Top of the sheet when expanded. */
    private var maxOffset = 0

    /**
     * The sheet's state; setting [STATE_EXPANDED] or [STATE_COLLAPSED] moves the sheet there.
     */
    var state: Int
        get() = stateValue
        set(value) {
            if (value == stateValue) return
            val child = viewRef?.get()
            if (child == null) {
                // Not laid out yet: onLayoutChild places the sheet in this state.
                if (value == STATE_EXPANDED || value == STATE_COLLAPSED) stateValue = value
                return
            }
            startSettling(child, value)
        }

    fun setTopSheetCallback(callback: TopSheetCallback?) {
        this.callback = callback
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            child.fitsSystemWindows = true
        }
        val savedTop = child.top
        parent.onLayoutChild(child, layoutDirection)
        minOffset = max(-child.height, -child.height + peekHeight)
        maxOffset = 0
        val targetTop = when (stateValue) {
            STATE_EXPANDED -> maxOffset
            STATE_COLLAPSED -> minOffset
            else -> savedTop
        }
        ViewCompat.offsetTopAndBottom(child, targetTop - child.top)
        if (dragHelper == null) {
            dragHelper = ViewDragHelper.create(parent, dragCallback)
        }
        viewRef = WeakReference(child)
        return true
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        if (!child.isShown) return false
        val helper = dragHelper ?: return false
        if (ev.actionMasked == MotionEvent.ACTION_DOWN &&
            !parent.isPointInChildBounds(child, ev.x.toInt(), ev.y.toInt())
        ) {
            helper.cancel()
            return false
        }
        return helper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        if (!child.isShown) return false
        val helper = dragHelper ?: return false
        helper.processTouchEvent(ev)
        return stateValue == STATE_DRAGGING || parent.isPointInChildBounds(child, ev.x.toInt(), ev.y.toInt())
    }

    private fun startSettling(child: View, targetState: Int) {
        val top = if (targetState == STATE_EXPANDED) maxOffset else minOffset
        val helper = dragHelper
        if (helper != null && helper.smoothSlideViewTo(child, child.left, top)) {
            setStateInternal(STATE_SETTLING)
            ViewCompat.postOnAnimation(child, SettleRunnable(child, targetState))
        } else {
            val dy = top - child.top
            ViewCompat.offsetTopAndBottom(child, dy)
            dispatchOnSlide(child, dy)
            setStateInternal(targetState)
        }
    }

    private fun setStateInternal(newState: Int) {
        if (stateValue == newState) return
        stateValue = newState
        val sheet = viewRef?.get() ?: return
        callback?.onStateChanged(sheet, newState)
    }

    private fun dispatchOnSlide(child: View, dy: Int) {
        val range = maxOffset - minOffset
        if (range <= 0) return
        val offset = (child.top - minOffset).toFloat() / range
        val isOpening = when {
            dy > 0 -> true
            dy < 0 -> false
            else -> null
        }
        callback?.onSlide(child, offset, isOpening)
    }

    private val dragCallback = object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            stateValue != STATE_SETTLING && viewRef?.get() === child

        override fun onViewDragStateChanged(state: Int) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING)
            }
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            dispatchOnSlide(changedView, dy)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val targetState = when {
                yvel > 0 -> STATE_EXPANDED
                yvel < 0 -> STATE_COLLAPSED
                abs(releasedChild.top - maxOffset) < abs(releasedChild.top - minOffset) -> STATE_EXPANDED
                else -> STATE_COLLAPSED
            }
            val top = if (targetState == STATE_EXPANDED) maxOffset else minOffset
            if (dragHelper?.settleCapturedViewAt(releasedChild.left, top) == true) {
                setStateInternal(STATE_SETTLING)
                ViewCompat.postOnAnimation(releasedChild, SettleRunnable(releasedChild, targetState))
            } else {
                setStateInternal(targetState)
            }
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int =
            top.coerceIn(minOffset, maxOffset)

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = child.left

        override fun getViewVerticalDragRange(child: View): Int = maxOffset - minOffset
    }

    private inner class SettleRunnable(private val view: View, private val targetState: Int) : Runnable {
        override fun run() {
            if (dragHelper?.continueSettling(true) == true) {
                ViewCompat.postOnAnimation(view, this)
            } else {
                setStateInternal(targetState)
            }
        }
    }
}
