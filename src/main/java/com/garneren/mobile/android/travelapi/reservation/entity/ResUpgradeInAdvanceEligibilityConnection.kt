/*
 * Room entity for one connection's upgrade eligibility, keyed by a numeric connectionId.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ResUpgradeInAdvanceEligibilityConnection {

    @PrimaryKey
    var connectionId: Long = 0
    /**
     * Nullable Booleans keep an unknown answer apart from false.
     */
    var upgradable: Boolean? = null
    var message: String? = null
    var available: Boolean? = null
    var code: String? = null
    var priority: Long? = null
    var type: String = ""
}
