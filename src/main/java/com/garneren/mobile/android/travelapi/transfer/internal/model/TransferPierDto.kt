package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

/**
 * DTO TransferPier for json serialization
 */
internal data class TransferPierDto(
    @SerializedName("name") var name: String? = null
)
