/*
 * Meal product fields embedded into the ancillary product row; the nested ResPair is flattened
 * too, so its fields become columns of that same row next to quantity, description, code and
 * status.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

import androidx.room.Embedded

import com.garneren.mobile.android.travelapi.reservation.entity.ResPair
import com.garneren.mobile.android.travelapi.reservation.enums.ResMealProductTypeCode
import com.garneren.mobile.android.travelapi.reservation.enums.ResReservationStatusType

class ResMealProduct {
    var quantity: Int? = null

    var description: String? = null

    var mealTypeCode: ResMealProductTypeCode? = null

    var status: ResReservationStatusType? = null

    @Embedded
    var pair: ResPair? = null

}
