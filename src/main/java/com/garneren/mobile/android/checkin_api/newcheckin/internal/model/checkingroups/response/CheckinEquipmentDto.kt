package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * Represents the equipment
 * @param type Equipment type
 * @param ownerCode Equipment owner code
 * @param ownerName Equipment owner name
 */
internal data class CheckinEquipmentDto(
    @SerializedName("type") val type: String? = null,
    @SerializedName("ownerCode") val ownerCode: String? = null,
    @SerializedName("ownerName") val ownerName: String? = null
)
