/*
 * Gson model tying a reservation connection id to the transfers that belong to it.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

internal data class TransferConnectionDto(

    @SerializedName("resConnectionId")
    var resConnectionId: Long? = null,

    @SerializedName("transfers")
    var transferDtoList: List<TransferTransferDto>? = null
)
