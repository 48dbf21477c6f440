package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * Data transfer object used to define product service coverage.
 *
 * @property orderId Int? Display order of coverage.
 * @property title String? Coverage title.
 * @property description String? Coverage description.
 * @property included Boolean? Indicates if the coverage is included in the product.
 */
internal data class CoverageDto(
    @SerializedName("orderId")
    val orderId: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("included")
    val included: Boolean? = null
)
