package com.garneren.mobile.android.walletapi.entity

import com.google.gson.annotations.SerializedName

/**
 * What the wallet server gives to add a Flying Blue card to Samsung Pay: the encoded card data.
 */
data class FlyingBlueCardToSamsungData(
    @SerializedName("cardData")
    val cardData: String? = null
)
