package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * Class that defines the ancillary content details
 * @property text the text to be displayed in the ancillary content details
 */
internal data class AncillaryContentDetailsDto(
    @SerializedName("text")
    val text: String? = null
)
