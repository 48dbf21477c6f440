package com.garneren.mobile.android.travelapi.inspire.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
internal class Segment(var origin: String, var destination: String) {

    @PrimaryKey
    var segmentId: Long = 0
    /**
     * Defaults to 0, unlike Flight and Weather, which use the creation time.
     */
    var updatedAt: Long = 0
}
