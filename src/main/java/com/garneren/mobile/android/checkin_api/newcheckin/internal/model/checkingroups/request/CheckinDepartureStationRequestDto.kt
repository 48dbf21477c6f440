/*
 * Carries a departure station code, stored as checkinDepartureStationCode but sent under the key
 * code.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class CheckinDepartureStationRequestDto(
    @SerializedName("code")
    val checkinDepartureStationCode: String? = null
)
