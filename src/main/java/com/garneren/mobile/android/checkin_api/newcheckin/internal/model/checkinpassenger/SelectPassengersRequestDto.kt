package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger

import com.google.gson.annotations.SerializedName

/**
 * Select Passengers
 *
 * @property selection selection
 */
data class SelectPassengersRequestDto(
    @SerializedName("selection")
    val selection: SelectPassengersGroupRequestDto? = null
)
