package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger

import com.google.gson.annotations.SerializedName

/**
 * Select Passengers Group
 *
 * @property selectedForCheckinGroupList list of passengers
 */
data class SelectPassengersGroupRequestDto(
    @SerializedName("selectedForCheckinGroup")
    val selectedForCheckinGroupList: List<PassengerRequestDto>? = null
)
