/*
 * Preset cabin, trip type, origin and destination choices; each is null when not supplied.
 */
package com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response

data class DealDefaultValues(
    val cabin: DealCodeValue? = null,
    val destination: DealDestination? = null,
    val origin: DealOrigin? = null,
    val tripType: DealCodeValue? = null,
)
