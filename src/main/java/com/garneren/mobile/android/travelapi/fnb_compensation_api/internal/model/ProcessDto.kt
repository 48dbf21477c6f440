package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Internal model of a process.
 *
 */
internal class ProcessDto(
    @SerializedName("group") var group: String? = "",
    @SerializedName("contentKey") var contentKey: String? = "",
    @SerializedName("content") var content: ContentDto? = null,
    @SerializedName("priority") var priority: Int? = 0,
    @SerializedName("compensationList") var compensationList: List<CompensationDto>? = null
)
