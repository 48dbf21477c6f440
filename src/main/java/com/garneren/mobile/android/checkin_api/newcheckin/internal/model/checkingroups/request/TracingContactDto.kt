package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

/**
 * Represents a Data Transfer Object (DTO) for tracing contact information.
 * This class is used for transferring tracing contact details, including email and phone number data.
 *
 * @property email The email address associated with the tracing contact.
 * This is an optional property encapsulated in an EmailAddressDto.
 * @property phoneNumberList A list of phone numbers associated with the tracing contact.
 * Each phone number is encapsulated in a PhoneNumberDto.
 */

data class TracingContactDto(

    @SerializedName("email")
    val email: EmailAddressDto? = null,
    @SerializedName("phones")
    val phoneNumberList: List<PhoneNumberDto>? = null,
)
