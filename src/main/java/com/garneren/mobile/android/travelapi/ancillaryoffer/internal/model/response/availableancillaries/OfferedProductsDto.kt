/*
 * Gson shape of the products a shop offers, in four lists: ancillary, bundled, special service and
 * third-party.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * Each list is null when its key is absent, while the public OfferedProducts defaults every list
 * to empty.
 */
internal data class OfferedProductsDto(
    @SerializedName("ancillaryProducts") val ancillaryListDto: List<AncillaryDto>? = null,
    @SerializedName("bundledAncillaries") val bundledAncillaryListDto: List<BundleDto>? = null,
    @SerializedName("specialServiceProducts") val specialServiceProductListDto: List<SpecialServiceProductDto>? = null,
    @SerializedName("thirdPartyAncillaries") val thirdPartyAncillaryListDto: List<ThirdPartyAncillaryDto>? = null,
)
