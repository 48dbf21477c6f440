/*
 * Describes the JSON body of a broker bookings target request, with Gson binding each property to
 * the snake_case key named in its annotation.
 */
package com.garneren.mobile.android.travelapi.broker.internal.model

import com.garneren.mobile.android.travelapi.broker.internal.interfaces.TargetDataBooking
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null except qrCodeRequired, which defaults to false,
 * so a body built with no arguments still carries that flag as false.
 */
data class BrokerBookingsTargetUriBodyDto(
    @SerializedName("brand") val brand: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("interaction_type") val interactionType: String? = null,
    @SerializedName("language") val language: String? = null,
    @SerializedName("max_invocations") val maxInvocations: Int? = null,
    @SerializedName("target_data") val targetData: TargetDataBooking? = null,
    @SerializedName("touchpoint_id") val touchpointId: String? = null,
    @SerializedName("touchpoint_category") val touchpointCategory: String? = null,
    @SerializedName("ttl") val ttl: Int? = null,
    @SerializedName("qr_code_required") val qrCodeRequired: Boolean? = false
)
