/*
 * Gson model of the address and delivery block in the recovery response. BagTrackingFactory reads
 * ld1Type as the delivery preference and converts the permanent and temporary addresses, either of
 * which may be absent.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

internal data class AddressesAndDeliveryDto(
    @SerializedName("ld1Type")
    val ld1Type: String? = null,

    @SerializedName("ld1FreeText")
    val ld1FreeText: String? = null,

    @SerializedName("permanentAddress")
    val permanentAddress: RecoveryBagAddressDto? = null,

    @SerializedName("temporaryAddress")
    val temporaryAddress: TempRecoveryBagAddressDto? = null
)
