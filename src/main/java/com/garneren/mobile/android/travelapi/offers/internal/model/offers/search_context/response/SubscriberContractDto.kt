/*
 * Holds one subscriber contract read by Gson from a search-context JSON response; its validity
 * dates stay unparsed strings.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response

import com.google.gson.annotations.SerializedName

/**
 * As a plain class, it compares by identity.
 */
internal class SubscriberContractDto(
    @SerializedName("cardKey") val cardKey: Int?,
    @SerializedName("cardLabel") val cardLabel: String?,
    @SerializedName("validityStartDate") val validityStartDate: String?,
    @SerializedName("validityEndDate") val validityEndDate: String?,
)
