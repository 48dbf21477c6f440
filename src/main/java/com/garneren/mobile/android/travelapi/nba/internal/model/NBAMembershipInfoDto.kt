/*
 * One membership entry of a passenger, holding membership, program and tier identifiers as
 * optional strings, all private and without accessors.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBAMembershipInfoDto {
    @SerializedName("membershipId")
    private var membershipId: String? = null

    @SerializedName("programId")
    private var programId: String? = null

    @SerializedName("tierLevel")
    private var tierLevel: String? = null
}
