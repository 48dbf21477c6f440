/*
 * Room table row for one passenger, linked to its booking record.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
open class FMBPaxBase(
    val paxId: Int,
    val firstName: String,
    val lastName: String
) {
    @PrimaryKey
    var id: Long = 0
    /**
     * FMBData's relation matches this against the booking record's id.
     */
    var dataId: Long = 0
}
