package com.garneren.mobile.android.walletapi.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Data class to match Travel Wallet API contract to get Samsung Pay JWT param
 */
internal data class BoardingPassForSamsungPayResponse(
    @SerializedName("cdData") val cdData: String? = null,
    @SerializedName("href") val href: String? = null
)
