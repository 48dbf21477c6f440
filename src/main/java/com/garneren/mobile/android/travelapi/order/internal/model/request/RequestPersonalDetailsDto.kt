/*
 * Holds a passenger's personal, loyalty, discount, tax and travel-document fields as a Gson
 * request body, where every property is an optional String or Boolean that defaults to null, so
 * callers set only the fields they have.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class RequestPersonalDetailsDto(
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("frequentFlyerNumber")
    val frequentFlyerNumber: String? = null,
    @SerializedName("frequentFlyerProgram")
    val frequentFlyerProgram: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("jsmeNumber")
    val jsmeNumber: String? = null,
    @SerializedName("corporateAccountNumber")
    val corporateAccountNumber: String? = null,
    @SerializedName("promoCode")
    val promoCode: String? = null,
    @SerializedName("dateOfBirth")
    val dateOfBirth: String? = null,
    @SerializedName("overseasWorker")
    val overseasWorker: Boolean? = null,
    @SerializedName("cardNumber")
    val cardNumber: String? = null,
    @SerializedName("taxNumberType")
    val taxNumberType: String? = null,
    @SerializedName("taxNumber")
    val taxNumber: String? = null,
    @SerializedName("passportNumber")
    val passportNumber: String? = null
)
