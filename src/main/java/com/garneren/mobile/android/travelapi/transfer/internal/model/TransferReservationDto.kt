/*
 * Wraps one nullable itinerary object that Gson fills from the "itinerary" JSON key.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

internal data class TransferReservationDto(
    @SerializedName("itinerary") var itineraryDto: TransferItineraryDto? = null
)
