/*
 * Gson fills a corporate contract entry from the JSON keys named in each SerializedName
 * annotation, nesting a list of restriction DTOs; any key absent from the JSON leaves its property
 * null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response

import com.google.gson.annotations.SerializedName

internal data class CorporateContractDto(
    @SerializedName("contractKey") val contractKey: Int? = null,
    @SerializedName("companyName") val companyName: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("restrictions") val restrictions: List<RestrictionDto>? = null
)
