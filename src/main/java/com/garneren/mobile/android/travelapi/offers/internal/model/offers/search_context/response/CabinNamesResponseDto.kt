package com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response

import com.google.gson.annotations.SerializedName

/** The cabin names a booking flow can search. */
internal data class CabinNamesResponseDto(
    @SerializedName("cabins") val cabins: List<String> = emptyList(),
)
