package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Data transfer object used to send a list of reference to issue compensation.
 */
data class IssueCompensationDtoRequest(
    @SerializedName("referenceList")
    val referenceList: List<String> = emptyList()
)
