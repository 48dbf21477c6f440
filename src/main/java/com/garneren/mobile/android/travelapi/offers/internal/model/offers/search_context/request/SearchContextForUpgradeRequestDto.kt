/*
 * This request body carries only a reservationId, which Kotlin requires to be non-null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.request

import com.google.gson.annotations.SerializedName

internal class SearchContextForUpgradeRequestDto(
    @SerializedName("reservationId")
    val reservationId: String,
)
