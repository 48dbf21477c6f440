/*
 * Holds one bag station entry as Gson reads it from JSON, with every field a nullable string.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Flags such as pickupOnly and noPickup arrive as strings rather than booleans, and opening hours
 * come as three separate slots, so callers interpret the text.
 */
data class BagStationResponseDto(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("pickupOnly")
    val pickupOnly: String? = null,
    @SerializedName("pickupSchedule")
    val pickupSchedule: String? = null,
    @SerializedName("customDelivery")
    val customDelivery: String? = null,
    @SerializedName("noPickup")
    val noPickup: String? = null,
    @SerializedName("openHour1")
    val openHour1: String? = null,
    @SerializedName("openHour2")
    val openHour2: String? = null,
    @SerializedName("openHour3")
    val openHour3: String? = null
)
