package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The list of Airports/Cities where the passengers stop during this segment of the travel.
 */
@Parcelize
data class AirportOfStop(
    val code: String? = null,
    val name: String? = null,
    val city: City? = null
): Parcelable
