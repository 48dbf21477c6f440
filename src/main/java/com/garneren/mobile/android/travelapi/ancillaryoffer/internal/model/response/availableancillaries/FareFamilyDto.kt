/*
 * Gson shape holding only an offer id, which is null when the key is absent.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

internal data class FareFamilyDto(
    @SerializedName("offerId") val offerId: String? = null,
)
