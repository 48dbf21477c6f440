/*
 * Special service request stored through Room, with its weight flattened into the row and its list
 * of dimensions left out.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

import androidx.room.Embedded
import androidx.room.Ignore

import com.garneren.mobile.android.travelapi.reservation.enums.ResReservationStatusType
import com.garneren.mobile.android.travelapi.reservation.enums.ResSpecialServiceRequestNameType

class ResSpecialServiceRequestProduct {
    var quantity: Int? = null
    var nameType: ResSpecialServiceRequestNameType? = null
    var text: String? = null
    @Embedded
    var weight: ResWeight? = null
    var status: ResReservationStatusType? = null
    var remarks: String? = null
    /**
     * Room ignores this list, so any dimensions set here are not saved and come back as the empty
     * list.
     */
    @Ignore
    var dimensions: List<ResDimension> = emptyList()
}
