/*
 * Gson fills this holder with the profile data of an upgrade search context, and leaves absent
 * keys null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response

import com.google.gson.annotations.SerializedName

/**
 * This is not a data class, so two instances compare by identity.
 */
internal class SearchContextForUpgradeResponseDto(
    @SerializedName("profileId") val profileId: String? = null,
    @SerializedName("milesBalance") val milesBalance: Long? = null,
    @SerializedName("profileIdExpiryDateTime") val profileIdExpiryDateTime: String? = null
)
