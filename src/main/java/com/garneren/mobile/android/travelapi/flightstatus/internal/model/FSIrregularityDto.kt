/*
 * Carries a leg's delay and cancellation details as Gson reads them; every field is nullable and
 * stays null when its key is missing.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

internal class FSIrregularityDto {
    /**
     * Reasons arrive as lists, so one irregularity can hold several texts; the LangTransl variant
     * is kept as a separate list beside it.
     */
    @SerializedName("delayReasonPublic")
    val delayReasonPublic: List<String>? = null

    @SerializedName("delayReasonPublicLangTransl")
    val delayReasonPublicLangTransl: List<String>? = null

    @SerializedName("delayInformation")
    val delayInformation: List<FSDelayInformationDto>? = null

    @SerializedName("cancellationReasonPublicLong")
    val cancellationReasonPublicLong: String? = null

    @SerializedName("delayDurationPublic")
    val delayDurationPublic: String? = null

    @SerializedName("delayDurationArrival")
    val delayDurationArrival: String? = null
}
