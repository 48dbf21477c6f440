/*
 * Parcelable itinerary segment: transfer time, departure and arrival stops, fare base, marketing
 * flight and remarks, plus a flag for an economy cabin offered on business class; all of these are
 * optional.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SegmentsItem(
    val transferTime: String? = null,
    val departAirportOfStop: AirportOfStop? = null,
    val fareBaseCode: FareBase? = null,
    val segmentId: String? = null,
    val arriveAirportOfStop: AirportOfStop? = null,
    val economyCabinOfferedForBusinessClass: Boolean? = null,
    val marketingFlight: MarketingFlight? = null,
    val remarks: List<Remark> = emptyList(),
) : Parcelable
