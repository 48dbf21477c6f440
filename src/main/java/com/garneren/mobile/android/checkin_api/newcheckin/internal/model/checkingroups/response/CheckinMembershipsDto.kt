package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * One entry of a passenger's "memberships".
 */
internal data class CheckinMembershipsDto(
    @SerializedName("membership")
    val membership: CheckinMembershipDto? = null
)
