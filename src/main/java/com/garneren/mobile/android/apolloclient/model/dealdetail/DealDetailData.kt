/*
 * Groups a required id with optional string and number fields and a list of connections, as an
 * immutable data class.
 */
package com.garneren.mobile.android.apolloclient.model.dealdetail

data class DealDetailData(
    val id: String,
    val bookingDateIntervalFrom: String? = null,
    val bookingDateIntervalTo: String? = null,
    val minimumDuration: Int? = 0,
    val minimumDurationUnit: String? = null,
    val maximumDuration: Int? = 0,
    val maximumDurationUnit: String? = null,
    val departureDate:String? = null,
    val returnDate:String? = null,
    val advancePurchaseText: String? = null,
    val advancePurchaseDuration: Int? = 0,
    val advancePurchaseStayUnit: String? = null,
    val travelDateConnectionList: List<TravelDateConnections> = emptyList(),
)
