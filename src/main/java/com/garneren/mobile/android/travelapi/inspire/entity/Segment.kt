package com.garneren.mobile.android.travelapi.inspire.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class Segment(var origin: String, var destination: String) {

    @PrimaryKey
    var segmentId: Long = 0
    /**
     * Defaults to 0: set to the id of the Flight row it belongs to when stored.
     */
    var flightInfoId: Long = 0
}
