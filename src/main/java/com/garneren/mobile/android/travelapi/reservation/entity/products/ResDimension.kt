/*
 * Room entity with one row per dimension value, each row linked to a product through
 * ancillaryProductId.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.garneren.mobile.android.travelapi.reservation.enums.ResDimensionType
import com.garneren.mobile.android.travelapi.reservation.enums.ResLengthUnitType

@Entity
class ResDimension {
    @PrimaryKey
    var dimensionId: Long = 0

    var lengthUnit: ResLengthUnitType? = null

    var dimensionType: ResDimensionType? = null

    var value: Int? = null

    /**
     * A plain column, not a declared foreign key, so Room does not check that the id exists.
     */
    var ancillaryProductId: Long = 0
}
