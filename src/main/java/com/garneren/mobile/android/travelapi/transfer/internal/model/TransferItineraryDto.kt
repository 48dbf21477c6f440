/*
 * Wraps the transfer connections that Gson reads from the "connections" key.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

internal data class TransferItineraryDto(
    @SerializedName("connections") var connectionDtoList: List<TransferConnectionDto>? = null
)
