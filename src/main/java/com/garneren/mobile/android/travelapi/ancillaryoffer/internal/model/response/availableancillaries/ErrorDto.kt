/*
 * Gson shape of an error in the available-ancillaries response, with code, description, deeplink
 * and severity level.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * The segment, connection and passenger keys map to nested DTO objects, while the public Error
 * keeps only ids for them.
 */
internal data class ErrorDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("deeplink") val deeplink: String? = null,
    @SerializedName("segment") val segmentDto: SegmentDto? = null,
    @SerializedName("connection") val connectionDto: ConnectionDto? = null,
    @SerializedName("passenger") val passengerDto: PassengerDto? = null,
    @SerializedName("severityLevel") val severityLevel: String? = null,
)
