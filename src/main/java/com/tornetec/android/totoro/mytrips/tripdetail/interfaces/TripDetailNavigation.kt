package com.tornetec.android.totoro.mytrips.tripdetail.interfaces

import androidx.compose.runtime.Stable

/**
 * No method has a default body, so every implementer must handle each event.
 */
@Stable
interface TripDetailNavigation {
    fun onBackClicked()

    fun onShareClicked()

    fun onDownloadClicked()

    fun onSettingsOpened()

    fun onTabSelected(position: Int)

    fun onStepOpened(position: Int)

    fun onSegmentClicked(segmentPosition: Int)

    fun onTripCancelled()

    fun onBaggageClicked(segmentPosition: Int)

    fun onBoardingPassClicked()

    fun onWebCheckInClicked()

    fun onContactSupport()

    fun onFlightToggled(segmentPosition: Int, isSelected: Boolean)

    fun onPassengersSelected(passengerPosition: List<Int>)

    fun onSeatsSelected(passengerPosition: List<Int>)

    /**
     * quantity precedes code, so omitting it requires passing code by name.
     */
    fun onUpgradeInAdvanceClicked(segmentIndex: Int, quantity: Int? = null, code: String)
}
