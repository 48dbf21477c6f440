/*
 * Holds one payment action as Gson reads it from a JSON response, each property bound to the key
 * in its SerializedName annotation; every property is nullable with a null default, so a key
 * absent from the JSON leaves that property null.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class PaymentActionDto(

    @SerializedName("paymentMethodType")
    val paymentMethodType: String? = null,

    @SerializedName("url")
    val url: String? = null,

    @SerializedName("method")
    val method: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("qrCodeData")
    val qrCodeData: String? = null,

    @SerializedName("paymentData")
    val paymentData: String? = null,
)
