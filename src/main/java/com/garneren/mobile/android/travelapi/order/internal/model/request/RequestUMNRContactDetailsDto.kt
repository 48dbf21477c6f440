/*
 * A Gson request body holding a contact's name and phone number, each optional and null by
 * default.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * Properties go out under prefixed keys, for example phoneNumber as umnrContactPhoneNumber.
 */
internal data class RequestUMNRContactDetailsDto(
    @SerializedName("umnrContactFirstName")
    val firstName: String? = null,
    @SerializedName("umnrContactLastName")
    val lastName: String? = null,
    @SerializedName("umnrContactPhoneNumber")
    val phoneNumber: String? = null
)
