/*
 * Gson model of a flow criticality entry as a code and message pair, both nullable strings.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

internal data class TransferFlowCriticalityInformationDto(

    @SerializedName("code")
    var code: String? = null,

    @SerializedName("message")
    var message: String? = null,
)
