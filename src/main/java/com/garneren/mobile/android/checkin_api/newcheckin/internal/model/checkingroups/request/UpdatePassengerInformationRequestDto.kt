/*
 * Gson model nesting PassengerInformationDto under the JSON key "passengerInformation".
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class UpdatePassengerInformationRequestDto(

    @SerializedName("passengerInformation")
    val passengerInformation: PassengerInformationDto?,
)
