/*
 * Holds a compensation's title, its description lines and optional detail sections. Details
 * default to null, while the description defaults to an empty list.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

internal class CompensationListContentDto(
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("description")
    var description: List<String>? = emptyList(),
    @SerializedName("details")
    var details: List<DetailsDto>? = null,
)
