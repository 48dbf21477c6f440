/*
 * Gson-mapped code and message for a transfer's criticality; both stay null when absent.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResTransferCriticalityInformationDto {
    @SerializedName("code")
    val code: String? = null

    @SerializedName("message")
    val message: String? = null
}
