/*
 * Wraps the thirdPartyAncillaries array; an absent key keeps the empty default, while an explicit
 * JSON null stores null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

internal data class RelatedContentDto(

    @SerializedName("thirdPartyAncillaries")
    val thirdPartyAncillaryListDto: List<ThirdPartyAncillaryDto>? = emptyList(),

    )
