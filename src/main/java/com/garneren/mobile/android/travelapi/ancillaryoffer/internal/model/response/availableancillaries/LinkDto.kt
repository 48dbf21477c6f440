/*
 * Gson shape of a link, an href and a name tagged with product class, subclass and type.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * The seat-map DTOs reuse this shape for their self, content, skin url and icon links.
 */
internal data class LinkDto(
    @SerializedName("productClass") val productClass: String? = null,
    @SerializedName("productSubClass") val productSubClass: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("href") val href: String? = null,
    @SerializedName("productType") val productType: String? = null,
)
