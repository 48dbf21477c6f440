/*
 * Bag row joined with its milestones by Room, with lookups by milestone code; FMBPax uses the
 * checkin and load checks to decide which bags are active.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity

import androidx.room.Relation

class FMBBag(bagId: Int, tagNumber: String, airlineCode: String?, airlineNumber: String?, arrival: String?) :
    FMBBagBase(bagId, tagNumber, airlineCode, airlineNumber, arrival) {
    /**
     * Room fills this with the milestones whose flightId equals this bag's id.
     */
    @Relation(parentColumn = "id", entityColumn = "flightId")
    var milestones = emptyList<Milestone>()
    /**
     * Returns the first match in list order, or null if none matches.
     */
    fun findMilestone(code: MilestoneCode): Milestone? {
        return milestones.firstOrNull { milestone -> milestone.code == code }
    }

    fun hasTransfer(): Boolean {
        return milestones.any { milestone -> milestone.code == MilestoneCode.TRANSFER }
    }

    fun hasCheckin(): Boolean {
        return findMilestone(MilestoneCode.CHECKIN) != null
    }

    fun hasLoad(): Boolean {
        return findMilestone(MilestoneCode.LOAD) != null
    }

}
