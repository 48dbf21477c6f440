/*
 * Special baggage product stored as one Room row, with weight, dimension and product name
 * flattened into it.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

import androidx.room.Embedded

import com.garneren.mobile.android.travelapi.reservation.enums.ResReservationStatusType
import com.garneren.mobile.android.travelapi.reservation.enums.ResSpecialBaggageProductName

class ResSpecialBaggageProduct {
    var quantity: Int? = null
    var maxQuantity: Int? = null
    /**
     * ResWeight adds amount, unit and value columns here without a prefix, and Room rejects
     * duplicate column names within the row.
     */
    @Embedded
    var weight: ResWeight? = null
    @Embedded
    var dimension: ResDimension? = null
    var description: String? = null
    @Embedded
    var productName: ResSpecialBaggageProductName? = null
    var status: ResReservationStatusType? = null
}
