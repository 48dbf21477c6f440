/*
 * Root request body: the keys reservation and sessionConfiguration hold the booking and the
 * session settings, each null unless given.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class CheckinGroupsRequestDto(
    @SerializedName("reservation")
    val checkinReservationDto: CheckinReservationRequestDto? = null,
    @SerializedName("sessionConfiguration")
    val sessionConfigurationDto: SessionConfigurationDto? = null
)
