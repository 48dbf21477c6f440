/*
 * Room table row holding a cabin class code and its amenity count.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
class CabinClass {
    @PrimaryKey
    var cabinClassId: Long = 0
    var flightId: Long = 0
    var code: String? = ""
    var amenitiesNb: Int? = 0

    /**
     * This list is not stored in the table, so callers fill it separately.
     */
    @Ignore
    var amenities: List<Amenity> = listOf()

}
