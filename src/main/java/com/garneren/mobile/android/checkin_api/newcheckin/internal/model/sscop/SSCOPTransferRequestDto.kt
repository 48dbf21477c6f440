/*
 * Request body for an SSCOP transfer, holding optional passenger transfer data that Gson maps
 * under the passengerTransferInformation key and that defaults to null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.sscop

import com.google.gson.annotations.SerializedName

internal data class SSCOPTransferRequestDto(
    @SerializedName("passengerTransferInformation")
    val passengerTransferInformation: PassengerTransferDto? = null
)
