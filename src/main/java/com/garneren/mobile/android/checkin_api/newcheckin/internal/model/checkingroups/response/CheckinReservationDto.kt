/*
 * Reservation part of a check-in response as Gson reads it, carrying the booking code and staff
 * entries.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class CheckinReservationDto (
    @SerializedName("groupReservation")
    val groupReservation: Boolean? = null,
    @SerializedName("bookingCode")
    val bookingCode : String? = null,
    @SerializedName("staffInformation")
    val staffInformationListDto : List<CheckinStaffInformationDto>? = null
)
