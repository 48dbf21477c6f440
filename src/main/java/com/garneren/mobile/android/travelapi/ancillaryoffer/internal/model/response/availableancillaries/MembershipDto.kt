/*
 * Gson shape of a membership: its type, number and level as strings, each null when absent.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

internal data class MembershipDto(
    @SerializedName("membershipType") val membershipType: String? = null,
    @SerializedName("membershipNumber") val membershipNumber: String? = null,
    @SerializedName("membershipLevel") val membershipLevel: String? = null,
)
