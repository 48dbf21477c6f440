/*
 * Gson-mapped transfer details: the connecting segment id, transfer time and criticality
 * information. connectingSegmentId is a nullable Int, so a missing id stays null rather than 0.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResTransferDetailsDto {
    @SerializedName("connectingSegmentId")
    val connectingSegmentId: Int? = null

    @SerializedName("transferTime")
    val transferTime: ResTransferTimeDto? = null

    @SerializedName("transferCriticalityInformation")
    val transferCriticalityInformation: ResTransferCriticalityInformationDto? = null
}
