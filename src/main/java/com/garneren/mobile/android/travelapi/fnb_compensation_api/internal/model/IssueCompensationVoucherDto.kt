/*
 * One issued voucher as the server returns it, with type, status, amount and passengers; fields
 * stay null when their keys are absent.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key passengerList maps to the property passenger; amount is a Double, so fractional
 * values parse.
 */
internal class IssueCompensationVoucherDto(
    @SerializedName("voucherId")
    var voucherId: String? = null,
    @SerializedName("compensationType")
    var compensationType: String? = null,
    @SerializedName("compensationCategory")
    var compensationCategory: String? = null,
    @SerializedName("compensationReason")
    var compensationReason: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("issuanceDate")
    var issuanceDate: String? = null,
    @SerializedName("amount")
    var amount: Double? = null,
    @SerializedName("currency")
    var currency: String? = null,
    @SerializedName("passengerList")
    var passenger: List<PassengerDto>? = null
)
