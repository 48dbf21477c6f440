package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Content category of a lost bag and the items declared in it.
 */
internal data class InventoryLetterDto(
    @SerializedName("category")
    val category: String? = null,
    @SerializedName("description")
    val descriptionList: List<String> = emptyList()
)
