/*
 * Baggage product fields embedded into the ancillary product row; weight, pair and productType are
 * themselves @Embedded, so their fields also become columns of that same table.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

import androidx.room.Embedded

import com.garneren.mobile.android.travelapi.reservation.entity.ResPair
import com.garneren.mobile.android.travelapi.reservation.enums.ResBaggageUnitType

class ResBaggageProduct {

    var pieceCount: Int? = null

    var unitType: ResBaggageUnitType? = null

    @Embedded
    var weight: ResWeight? = null

    var amount: Int? = null

    @Embedded
    var pair: ResPair? = null

    @Embedded
    var productType: ResProductType? = null

}
