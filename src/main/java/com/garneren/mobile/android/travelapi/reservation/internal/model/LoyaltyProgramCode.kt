package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * to be used to map link membership details
 * with an optional [carrier]
 */
internal class LoyaltyProgramCode(@field:SerializedName("code") val code: String? = null, @field:SerializedName("name") val name: String? = null, @field:SerializedName("carrier") val carrier: LoyaltyProgramCarrier? = null)
