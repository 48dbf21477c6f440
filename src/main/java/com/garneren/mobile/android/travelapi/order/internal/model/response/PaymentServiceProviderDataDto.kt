/*
 * Carries the JSON adyenClientKey string, which is null when the key is absent.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class PaymentServiceProviderDataDto(
    @SerializedName("adyenClientKey") val adyenClientKey: String? = null
)
