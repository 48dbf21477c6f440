/*
 * Gson-mapped carrier with name and code, plus aircraft owner and owner code as separate strings;
 * each stays null when its key is absent.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class CarrierDto(
    @SerializedName("name") val name: String?,
    @SerializedName("code") val code: String?,
    @SerializedName("aircraftOwner") val aircraftOwner: String?,
    @SerializedName("carrierOwnerCode") val carrierOwnerCode: String?
)
