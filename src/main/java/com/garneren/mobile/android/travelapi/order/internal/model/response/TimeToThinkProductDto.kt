package com.garneren.mobile.android.travelapi.order.internal.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * JSON dto corresponding to a time to think product
 */
@Keep
internal data class TimeToThinkProductDto(
    /** Call [PriceDto] */
    @SerializedName("paymentPrice")
    val paymentPriceDto: PriceDto? = null,

    /** Time to think status */
    @SerializedName("status")
    val status: String? = null,

    /** Time to think product reference id */
    @SerializedName("referenceId")
    val referenceId: String? = null,

    /** Time to think end datetime */
    @SerializedName("endDateTime")
    val endDateTime: String? = null,

    @SerializedName("endDateLabel")
    val endDateLabel: String? = null,

    @SerializedName("endTimeLabel")
    val endTimeLabel: String? = null,

    /** Time to think utc end datetime */
    @SerializedName("utcEndDateTime")
    val utcEndDateTime: String? = null,

    /** Time to think price per passenger or not */
    @SerializedName("perPassenger")
    val perPassenger: Boolean? = null
)
