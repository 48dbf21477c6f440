/*
 * Gson holder for a passenger's names, identifiers, membership entries and NBAPairDto attribute
 * entries. Every field is private with no getter, so values exist only as Gson sets them.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBAPassengerDto {
    @SerializedName("firstName")
    private var firstName: String? = null

    @SerializedName("gin")
    private var gin: String? = null

    @SerializedName("id")
    private var id: String? = null

    @SerializedName("lastName")
    private var lastName: String? = null

    @SerializedName("membershipInfos")
    private var membershipInfos: List<NBAMembershipInfoDto>? = null

    @SerializedName("otherPassengerAttributes")
    private var otherPassengerAttributes: List<NBAPairDto>? = null
}
