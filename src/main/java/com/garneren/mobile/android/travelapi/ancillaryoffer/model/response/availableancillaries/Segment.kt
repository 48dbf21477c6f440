/*
 * Parcelable description of one segment: its numeric id, flags for flown status, transport mode
 * and next-day arrival, and its origin and destination airport, city and country.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable with a null default, so each Boolean flag can be true, false or unset.
 */
@Parcelize
data class Segment(
    val segmentId: Int? = null,
    val isFlown: Boolean? = null,
    val showSegmentDepartureDate: Boolean? = null,
    val bus: Boolean? = null,
    val limo: Boolean? = null,
    val train: Boolean? = null,
    val nextDay: Boolean? = null,
    val originAirport: String? = null,
    val originCity: String? = null,
    val originCountry: String? = null,
    val destinationAirport: String? = null,
    val destinationCity: String? = null,
    val destinationCountry: String? = null,
) : Parcelable
