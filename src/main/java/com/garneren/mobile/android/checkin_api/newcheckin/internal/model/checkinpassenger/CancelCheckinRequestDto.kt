package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger

import com.google.gson.annotations.SerializedName

/**
 * Cancel CheckIn Request
 *
 * @property cancelAcceptance cancel acceptance data
 */
data class CancelCheckinRequestDto(
    @SerializedName("cancelAcceptance")
    val cancelAcceptance: CancelCheckinDto? = null
) {

    /**
     * Cancel CheckIn
     *
     * @property selectedForCheckinGroupList selected passengers list
     * @property connectionList selected connections
     */
    data class CancelCheckinDto(
        @SerializedName("selectedForCheckinGroup")
        val selectedForCheckinGroupList: List<PassengerRequestDto>? = null,
        @SerializedName("connections")
        val connectionList: List<ConnectionRequestDto>? = null
    )

}
