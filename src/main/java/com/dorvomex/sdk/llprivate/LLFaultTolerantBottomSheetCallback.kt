/*
 * Adapts two optional lambdas to BottomSheetCallback and runs each in its own try, so a throw
 * while sliding does not stop state changes from being handled.
 */
package com.dorvomex.sdk.llprivate

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Either handler may be null, which makes that event a no-op; throwables are logged per event.
 */
class LLFaultTolerantBottomSheetCallback(
    private val llFaultTolerantOnSlide: ((bottomSheet: View, slideOffset: Float) -> Unit)?,
    private val llFaultTolerantOnStateChanged: ((bottomSheet: View, newState: Int) -> Unit)?
) : BottomSheetBehavior.BottomSheetCallback() {

    /**
     * Runs on every slide callback during a drag, so a failing handler is logged each time.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        try {
            llFaultTolerantOnSlide?.invoke(bottomSheet, slideOffset)
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        try {
            llFaultTolerantOnStateChanged?.invoke(bottomSheet, newState)
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }
}
