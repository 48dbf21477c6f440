/*
 * Gson shape of an option: a disability description and code and a sub-product id, all optional.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

internal data class OptionDto(
    @SerializedName("disabilityDescription") val disabilityDescription: String? = null,
    @SerializedName("disabilityCode") val disabilityCode: String? = null,
    @SerializedName("subProductId") val subProductId: String? = null,
)
