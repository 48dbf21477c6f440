package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

/**
 * DTO TransferStation for json serialization
 */
internal data class TransferStationDto(
    @SerializedName("iataCode") var iataCode: String?=null,
    @SerializedName("name") var name: String?=null,
    @SerializedName("cityCode") var cityCode: String?=null,
    @SerializedName("cityName") var cityName: String?=null
)
