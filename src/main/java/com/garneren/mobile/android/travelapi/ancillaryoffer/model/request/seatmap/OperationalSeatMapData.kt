package com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.seatmap

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The flight whose operational seat map is asked, and who asks; parcelled inside the ancillaries input. */
@Parcelize
data class OperationalSeatMapData(
    val clientId: String? = null,
    val market: String? = null,
    val carrierCode: String? = null,
    val flightNumber: String? = null,
    val departureAirport: String? = null,
    val departureDate: String? = null,
    val arrivalAirport: String? = null,
) : Parcelable
