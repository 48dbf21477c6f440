/*
 * Gson model for the links a phone number entry may carry.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.links

import com.google.gson.annotations.SerializedName

/**
 * Each link is null when its key is missing or null in the JSON.
 */
internal data class PhoneNumberLinksDto(
    @SerializedName("updatePhoneNumber") val updatePhoneNumberLink: LinkDto? = null,
    @SerializedName("deletePhoneNumber") val deletePhoneNumberLink: LinkDto? = null,
)
