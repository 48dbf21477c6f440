/*
 * Pairs a phone number string with an integer sequence number; both are nullable and null by
 * default.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class PhoneNumberDto(
    @SerializedName("sequenceNumber")
    val sequenceNumber: Int? = null,
    @SerializedName("number")
    val number: String? = null
)
