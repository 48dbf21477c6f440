/*
 * Immutable passenger-details display data, where tripInfoData may be null.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.model

data class PassengerDetailsInformationState(
    val destinationCity: String,
    val locationSpecificTextList: List<String>,
    val hasAncillaryShops: Boolean,
    val tripInfoData: TripInfoData?,
)
