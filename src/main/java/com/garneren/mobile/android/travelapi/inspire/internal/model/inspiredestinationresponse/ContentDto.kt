package com.garneren.mobile.android.travelapi.inspire.internal.model.inspiredestinationresponse

import com.google.gson.annotations.SerializedName

/**
 * Represents DTO class for a content item in inspire destination response.
 * @property code The code
 * @property description The description of the content
 * @property label The label of the content
 */
data class ContentDto(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("label")
    val label: String? = null,
)
