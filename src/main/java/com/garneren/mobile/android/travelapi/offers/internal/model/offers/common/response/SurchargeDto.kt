/*
 * Holds one surcharge from an offers response, a code and its amount, and either is null when the
 * JSON omits it.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class SurchargeDto(
    @SerializedName("code")
    val code: String?,

    @SerializedName("amount")
    val amount: Double?
)
