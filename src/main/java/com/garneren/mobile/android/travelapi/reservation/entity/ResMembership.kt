/*
 * Room entity for a loyalty membership keyed by membershipId; carrier, tier and membership type
 * are flattened into prefixed columns, and the earn-quote points into unprefixed ones.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garneren.mobile.android.travelapi.reservation.enums.ResLoyaltyProgramCodeType

@Entity
class ResMembership {
    @PrimaryKey
    var membershipId: Long = 0

    var programCode: ResLoyaltyProgramCodeType? = null

    var membershipNumber: String? = null

    @Embedded(prefix = "LOYALTY_PROGRAM_CARRIER_")
    var carrier: ResCarrier? = null

    @Embedded
    var earnQuote: ResEarnQuote? = null

    @Embedded(prefix = "TIER_LEVEL_")
    var tierLevel: ResTierLevel? = null

    /**
     * The prefix turns its code and name into MEMBERSHIP_TYPE_code and MEMBERSHIP_TYPE_name
     * columns.
     */
    @Embedded(prefix = "MEMBERSHIP_TYPE_")
    var membershipType: ResMembershipType? = null

    var statusCode: String? = null

    var description: String? = null

    var lastUpdated: Long = 0

    var displayName: String = ""
}
