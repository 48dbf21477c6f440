/*
 * Top-level eligibility response holding process, passenger and return-info data plus links. Every
 * property is null until filled from JSON.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

internal class EligibilityCompensationResponseDto {

    @SerializedName("processList")
    var processList: List<ProcessDto>? = null

    @SerializedName("_links")
    var links: EligibleLinksDto? = null

    @SerializedName("passengerList")
    var passengerList: List<PassengerDto>? = null

    /**
     * With a private setter, outside code can only read returnInfo and returnInfoList.
     * Deserialization fills them through the backing fields.
     */
    @SerializedName("returnInfo")
    var returnInfo: VoucherReturnInfoDto? = null
        private set

    @SerializedName("returnInfoList")
    var returnInfoList: List<VoucherReturnInfoDto>? = null
        private set
}
