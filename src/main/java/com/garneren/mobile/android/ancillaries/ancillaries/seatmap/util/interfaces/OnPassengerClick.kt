/*
 * A callback for a tapped passenger, identified by their index.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.interfaces

interface OnPassengerClick {
    fun onPassengerClick(passengerIndex: Int)
}
