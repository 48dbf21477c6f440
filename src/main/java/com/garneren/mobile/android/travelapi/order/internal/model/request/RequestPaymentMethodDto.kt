/*
 * Gson request body for the chosen payment method, with its detail maps and a flag for saving it
 * as a preference.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * The property type is written under the key code, and the three map properties under keys without
 * the Dto suffix; Kotlin names can change, but the annotation strings are the wire format.
 */
internal data class RequestPaymentMethodDto(
    @SerializedName("code") val type: String? = null,
    @SerializedName("vendorCode") val vendorCode: String? = null,
    @SerializedName("coBadgeCode") val coBadgeCode: String? = null,
    @SerializedName("preferenceId") val preferenceId: String? = null,
    @SerializedName("billingDetails") val billingDetailsDto: Map<String, String>? = null,
    @SerializedName("paymentDetails") val paymentDetailsDto: Map<String, String>? = null,
    @SerializedName("providerDetails") val providerDetailsDto: Map<String, String>? = null,
    @SerializedName("saveAsPreference") val saveAsPreference: Boolean? = null,
)
