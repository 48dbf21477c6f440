package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * Class that defines the ancillary content
 * @property tag tag of the content
 * @property details details of the content
 */
internal data class AncillaryContentDto(
    @SerializedName("tag")
    val tag: String? = null,
    @SerializedName("details")
    val details: List<AncillaryContentDetailsDto>? = emptyList()
)
