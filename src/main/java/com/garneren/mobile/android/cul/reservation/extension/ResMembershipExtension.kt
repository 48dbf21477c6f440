/*
 * Boolean checks that compare a membership's programCode with one ResLoyaltyProgramCodeType
 * constant each, returning true only on an exact match.
 */
package com.garneren.mobile.android.cul.reservation.extension

import com.garneren.mobile.android.travelapi.reservation.entity.ResMembership
import com.garneren.mobile.android.travelapi.reservation.enums.ResLoyaltyProgramCodeType

fun ResMembership.isFlyingBlue() =
    programCode == ResLoyaltyProgramCodeType.FLYING_BLUE

fun ResMembership.isMyAccount() =
    programCode == ResLoyaltyProgramCodeType.MY_ACCOUNT
