package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object For Bag Information
 */
internal data class BagDto (
    @SerializedName("seqNumber")
    val seqNumber: String? = null,

    @SerializedName("brand")
    val brand: String? = null,

    @SerializedName("colorType")
    val colorType: String? = null,

    @SerializedName("deliveryDate")
    val deliveryDate: String? = null,

    @SerializedName("inventoryLetter")
    val inventoryLetterList: List<InventoryLetterDto>? = null,

    @SerializedName("tagNumber")
    val tagNumber: String? = null
)
