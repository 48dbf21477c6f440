/*
 * Gson model for the Google Pay boarding-pass reply; fields missing from the JSON stay null.
 */
package com.garneren.mobile.android.walletapi.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class BoardingPassForGooglePayResponse(
    @SerializedName("googleId") val googleId: String? = null,
    @SerializedName("googleBaseUrl") val googleBaseUrl: String? = null
)
