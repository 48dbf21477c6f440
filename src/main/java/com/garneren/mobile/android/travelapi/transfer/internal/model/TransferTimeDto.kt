package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

/**
 * DTO TransferTime for json serialization
 */
internal data class TransferTimeDto(
    @SerializedName("title") var title: String? = null,
    @SerializedName("timeInMinutes") var timeInMinutes: Long? = null,
    @SerializedName("timePublic") var timePublic: String? = null
)
