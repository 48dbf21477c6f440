package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * to be used to map link membership carrier code
 */
internal class LoyaltyProgramCarrier(@field:SerializedName("code") val code: String? = null, @field:SerializedName("name") val name: String? = null)
