/*
 * Room entity for an upgrade eligibility result, keyed by a string id, with the time it was
 * created.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
class ResUpgradeInAdvanceEligibility {
    @PrimaryKey
    var eligibilityId: String = ""
    /**
     * Room skips this list, so connections are not saved in this table and a loaded row starts
     * with an empty list.
     */
    @Ignore
    var connections: List<ResUpgradeInAdvanceEligibilityConnection> = listOf()
    /**
     * Defaults to the construction time in milliseconds; when Room reads a row, the stored column
     * value replaces it.
     */
    var createdAt: Long = System.currentTimeMillis()
}
