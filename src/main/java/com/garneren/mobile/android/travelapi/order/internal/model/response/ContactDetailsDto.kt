/*
 * Carries an order response's contact data as Gson reads it: an email address with two use flags,
 * a label, and up to two phone numbers.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * Each phone number is split into country, number and calling-code fields under a First or Second
 * prefix; every field is nullable with a null default, so callers must handle any of them being
 * absent.
 */
internal data class ContactDetailsDto(

    @SerializedName("emailAddress")
    val emailAddress: String? = null,

    @SerializedName("emailCommercialUse")
    val emailCommercialUse: Boolean? = null,

    @SerializedName("label")
    val label: String? = null,

    @SerializedName("phoneNumberFirstCountry")
    val phoneNumberFirstCountry: String? = null,

    @SerializedName("phoneNumberFirst")
    val phoneNumberFirst: String? = null,

    @SerializedName("phoneNumberFirstCallingCode")
    val phoneNumberFirstCallingCode: String? = null,

    @SerializedName("phoneNumberSecondCountry")
    val phoneNumberSecondCountry: String? = null,

    @SerializedName("phoneNumberSecond")
    val phoneNumberSecond: String? = null,

    @SerializedName("phoneNumberSecondCallingCode")
    val phoneNumberSecondCallingCode: String? = null,

    @SerializedName("emailServiceUse")
    val emailServiceUse: Boolean? = null,
)
