/*
 * Gson shape of a lounge facility with code, name, description and an image.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * The image stays a nested ImageDto here, while the public LoungeFacility keeps only an imageHref
 * string.
 */
internal data class LoungeFacilityDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("image") val imageDto: ImageDto? = null,
)
