/*
 * Room table tying a position to replacedSegmentId by plain value, with no foreign key declared.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ResReplacingSegment {

    @PrimaryKey
    var recordId: Long = 0
    var position: Int = 0
    var replacedSegmentId: Long = 0
}
