/*
 * Describes the customer in a request: profile, age, level, travelers, a corporate cart reference
 * and a card code.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.request.TravelerDto
import com.google.gson.annotations.SerializedName

/**
 * travelers uses TravelerDto from the search_context request package; every field defaults to
 * null.
 */
internal data class CustomerDto(
    @SerializedName("profileId") val profileId: String? = null,
    @SerializedName("age") val age: Int? = null,
    @SerializedName("level") val level: String? = null,
    @SerializedName("travelers") val travelers: List<TravelerDto>? = null,
    @SerializedName("corporateShoppingCartReference") val corporateShoppingCartReference: String? = null,
    @SerializedName("cardCode") val cardCode: String? = null,
)
