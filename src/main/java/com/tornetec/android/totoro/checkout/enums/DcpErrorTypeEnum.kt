package com.tornetec.android.totoro.checkout.enums

import com.google.gson.annotations.SerializedName

/**
 * Represents different payment error types in the dcp process
 */
enum class DcpErrorTypeEnum {
    @SerializedName("Network") NETWORK_ERROR,
    @SerializedName("SessionTimeout") SESSION_TIMEOUT,
    @SerializedName("PaymentError") PAYMENT_ERROR,
    /**
     * The serialized name is spelled "Canceled", unlike the constant, and JSON must match it
     * exactly.
     */
    @SerializedName("Canceled") CANCELLED,
    @SerializedName("Unexpected") UNEXPECTED,
    @SerializedName("Technical") TECHNICAL
}
