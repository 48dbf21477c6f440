/*
 * Gson request body for one passenger, which joins an id to personal, contact and accessibility
 * service details.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves out null fields unless the Gson instance is built with serializeNulls, so only the
 * fields that are set reach the JSON.
 */
internal data class RequestPassengerDto(
    @SerializedName("passengerId") val passengerId: String? = null,
    @SerializedName("personalDetails") val personalDetails: RequestPersonalDetailsDto? = null,
    @SerializedName("contactDetails") val contactDetails: RequestContactDetailsDto? = null,
    @SerializedName("accessibilityServicesDetails") val accessibilityServicesDetails: List<RequestAccessibilityServicesDetailsDto>? = null,
)
