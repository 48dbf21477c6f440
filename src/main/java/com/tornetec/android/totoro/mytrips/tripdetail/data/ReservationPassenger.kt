/*
 * Immutable passenger data for a trip's detail screen, carrying name, initials, loyalty
 * memberships, special-assistance requests and optional mile and XP totals.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import androidx.compose.runtime.Stable
import com.garneren.mobile.android.travelapi.reservation.entity.ResTierLevel
import com.garneren.mobile.android.travelapi.reservation.enums.ResLoyaltyProgramCodeType
import com.garneren.mobile.android.travelapi.reservation.enums.ResReservationStatusType

/**
 * Nullable totals and isSpecialRequestShopLink default to null, leaving them unset rather than
 * false or zero.
 */
@Stable
data class ReservationPassenger(
    val id: Int,
    val name: String,
    val initials: String,
    val frequentTravelerMembership: List<Membership> = emptyList(),
    val specialAssistances: List<SpecialAssistance> = emptyList(),
    val addMemberShipUrl: String? = null,
    val isLoading: Boolean = false,
    val isSpecialRequestShopLink: Boolean? = null,
    val miles: Int? = null,
    val xp: Int? = null,
    val uXp: Int? = null,
) {

    /**
     * One loyalty membership; the mile and XP fields are nullable, so absent values stay distinct
     * from zero.
     */
    @Stable
    data class Membership(
        val code: ResLoyaltyProgramCodeType?,
        val title: String,
        val number: String,
        val miles: Int?,
        val xp: Int?,
        val uXp: Int?,
        val tierLevel: ResTierLevel?,
        val canUpdate: Boolean
    )

    /**
     * One special-assistance request; route and status fields are optional.
     */
    @Stable
    data class SpecialAssistance(
        val code: String,
        val name: String,
        val origin: String?,
        val destination: String?,
        val statusName: String?,
        val statusType: ResReservationStatusType?
    )
}
