/*
 * Pairs a resSegmentId number with an operating flight object; Gson fills both from JSON and
 * leaves either null when its key is missing.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

internal data class TransferSegmentDto(
    @SerializedName("resSegmentId") var resSegmentId: Long? = null,
    @SerializedName("operatingFlight") var operatingFlightDto: TransferOperatingFlightDto? = null
)
