/*
 * Wraps a click callback so that any click within intervalMillis of the last accepted click is
 * dropped.
 */
package com.garneren.mobile.android.airport_maps.helper

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var intervalMillis: Int = 800,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // Do not register the click if within the accepted interval
        if (SystemClock.elapsedRealtime() - lastClickTime < intervalMillis) return

        // Only accepted clicks update this time. With 800 ms, clicks at t, t+500 and t+900 give
        // accept, drop and accept.
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
