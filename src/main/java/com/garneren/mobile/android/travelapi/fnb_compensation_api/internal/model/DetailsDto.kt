/*
 * One detail section: a title plus description lines, defaulting to an empty string and an empty
 * list.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

internal class DetailsDto(
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("description")
    var description: List<String>? = emptyList(),
)
