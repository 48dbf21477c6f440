/*
 * Request body carrying the references to issue compensations for, defaulting to an empty list.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

internal data class IssueCompensationRequestDto(
    @SerializedName("referenceList")
    val referenceList: List<String> = emptyList()
)
