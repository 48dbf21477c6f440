package com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation

import com.google.gson.annotations.SerializedName

/**
 * The programme account of the customer ("FP" for the loyalty programme) and its number.
 */
internal data class AccountTypeDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("accountNumber") val accountNumber: String? = null,
)
