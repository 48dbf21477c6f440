/*
 * Carries the inputs for an upgrade offers request; only customerProfileId is optional and
 * defaults to null.
 */
package com.garneren.mobile.android.travelapi.offers.model.upgrade_offers

data class UpgradeOffersRequest(
    val commercialCabins: List<String>,
    val customerProfileId: String? = null,
    val bookingFlow: String,
    val focusedConnection: Int,
    val reservationId: String
)
