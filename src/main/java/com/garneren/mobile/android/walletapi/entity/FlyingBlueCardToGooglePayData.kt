package com.garneren.mobile.android.walletapi.entity

import com.google.gson.annotations.SerializedName

/**
 * What the wallet server gives to add a Flying Blue card to Google Pay: the save URL and the
 * signed pass token appended to it.
 */
data class FlyingBlueCardToGooglePayData(
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("saveUrl")
    val saveUrl: String? = null
)
