package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garneren.mobile.android.ui.base.R
import kotlin.math.abs

/**
 * A [SwipeRefreshLayout] that applies its own progress colours, holds back [setRefreshing]
 * until the first layout pass is done and lets the progress indicator offset be adjusted.
 */
class SwipeRefreshView : SwipeRefreshLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Until the first layout, setRefreshing only records the request in pendingRefreshing.
        // This one-shot listener unregisters itself, marks the layout ready and applies the last
        // recorded state.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                layoutReady = true
                isRefreshing = pendingRefreshing
            }
        })

        // Configuration of the progressbar:
        setColorSchemeResources(R.color.swipe_refresh_primary, R.color.swipe_refresh_secondary)
        setProgressBackgroundColorSchemeResource(R.color.swipe_refresh_background)
    }

    private var childScrollOverride: Boolean = false
    private var layoutReady: Boolean = false
    private var pendingRefreshing: Boolean = false

    /**
     * 64 dp and 40 dp in pixels. At density 2.0 these are 128 and 80.
     */
    private var spinnerSize: Int = (64 * resources.displayMetrics.density).toInt()
    private var spinnerStartOffset: Int = (40 * resources.displayMetrics.density).toInt()

    /**
     * Moves the progress indicator relative to [yPosition] and updates the distance needed
     * to trigger a refresh.
     *
     * @param paddingVisible - If true the start offset is moved up by an extra 80 pixels.
     */
    fun setPaddingViewOffset(yPosition: Int, paddingVisible: Boolean) {
        updateProgressOffset(
            yPosition,
            when (paddingVisible) {
                // The 80 is in raw pixels and is not scaled by density.
                true -> -80
                else -> 0
            }
        )
    }

    /**
     * Moves the progress indicator relative to the top and updates the distance needed
     * to trigger a refresh.
     *
     * @param paddingVisible - If true the start offset is moved up by an extra 80 pixels.
     */
    fun setPaddingViewOffset(paddingVisible: Boolean) {
        updateProgressOffset(
            0,
            when (paddingVisible) {
                true -> -80
                else -> 0
            }
        )
    }

    /**
     * At density 2.0 with yPosition 0 and marginTop -80: start = -80 + 0 - 80 = -160, end = 0 + 64
     * = 64, trigger = (|-80 - 80| + 64) * 1.5 = 336.
     */
    private fun updateProgressOffset(yPosition: Int, marginTop: Int) {
        // The start offset includes [marginTop]; the trigger distance grows with it.
        setProgressViewOffset(
            false,
            marginTop + yPosition - spinnerStartOffset,
            yPosition + spinnerSize / 2
        )
        setDistanceToTriggerSync(
            (
                (
                    abs(marginTop - spinnerStartOffset) +
                        spinnerSize / 2f
                    ) * 1.5f
                ).toInt()
        )
    }

    /**
     * Returning true blocks the pull-to-refresh gesture. childScrollOverride forces that
     * regardless of the child's scroll position.
     */
    override fun canChildScrollUp(): Boolean = childScrollOverride || super.canChildScrollUp()

    /**
     * Keeps the requested state until the first layout pass is done, then applies it.
     */
    override fun setRefreshing(refreshing: Boolean) {
        when {
            // Before the first layout only the latest request is kept, and earlier ones are
            // overwritten.
            layoutReady -> super.setRefreshing(refreshing)
            else -> pendingRefreshing = refreshing
        }
    }

    companion object
}
