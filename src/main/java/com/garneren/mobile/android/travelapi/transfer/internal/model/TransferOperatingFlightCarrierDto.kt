/*
 * Carries only an operating flight's carrier code, read from "code".
 */
package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

internal data class TransferOperatingFlightCarrierDto(
    @SerializedName("code") var code: String? = null
)
