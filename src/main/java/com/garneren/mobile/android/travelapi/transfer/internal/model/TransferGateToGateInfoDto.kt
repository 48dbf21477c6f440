/*
 * Gson model of a gate-to-gate route: walking time and total time as nullable longs, plus separate
 * security and passport check details.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

internal data class TransferGateToGateInfoDto(

    @SerializedName("walkingTime")
    var walkingTime: Long? = null,

    @SerializedName("securityCheckInformation")
    var securityCheckInformationDto: TransferCheckInformationDto? = null,

    @SerializedName("passportCheckInformation")
    var passportCheckInformationDto: TransferCheckInformationDto? = null,

    @SerializedName("totalTime")
    var totalTime: Long? = null
)
