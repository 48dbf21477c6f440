/*
 * Declares the trip detail navigation callbacks; unlike TripDetailActions, none has a default
 * body, so every implementer must override all sixteen.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.interfaces

import androidx.compose.runtime.Stable

@Stable
interface TripDetailNavigation {
    fun onBackClicked()

    fun onBaggageIssuesClicked()

    fun onKebabMenuClicked()

    fun onTicketDetailsClicked()

    fun onExtraAlertsClicked(position: Int)

    fun onInFlightServicesClicked(position: Int)

    fun onConfirmationClicked(segmentPosition: Int)

    fun onTripShareClicked()

    fun onUmnrHandlingFormClicked(segmentPosition: Int)

    fun onRequestInvoiceClicked()

    fun onPassengerDetailsClicked()

    fun onFlightHistoryClicked()

    fun onBoardingPassClicked(segmentPosition: Int, isTrainTicket: Boolean)

    fun onPreviousFlightClicked(segmentIds: List<Int>)

    fun onSelectLastMinuteUpgradeSegment(segmentIds: List<Int>)

    /**
     * quantity defaults to null but comes before the required code, so a call that omits quantity
     * must name code, e.g. onUpgradeInAdvanceClicked(0, code = c).
     */
    fun onUpgradeInAdvanceClicked(segmentIndex: Int, quantity: Int? = null, code: String)
}
