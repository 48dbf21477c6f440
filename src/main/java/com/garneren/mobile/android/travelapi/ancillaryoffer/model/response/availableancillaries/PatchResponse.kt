/*
 * Wraps a passenger list, empty by default, as a Parcelable response object.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PatchResponse(
    val passengerList: List<Passenger> = emptyList()
) : Parcelable
