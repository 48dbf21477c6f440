/*
 * Room table row for one bag event with code, description and time.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class Milestone(
    val code: MilestoneCode,
    val description: String,
    val utcDateTime: String
) {
    @PrimaryKey
    var id: Long = 0
    /**
     * FMBBag's relation matches this against the owning bag's id.
     */
    var flightId: Long = 0
}
