/*
 * Seat product record for Room, with seat and pair flattened into the same row as quantity, codes
 * and description.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

import androidx.room.Embedded

import com.garneren.mobile.android.travelapi.reservation.entity.ResPair
import com.garneren.mobile.android.travelapi.reservation.enums.ResSeatProductNameCodeType
import com.garneren.mobile.android.travelapi.reservation.enums.ResSeatProductTypeCodeType

class ResSeatProduct {
    var quantity: Int? = null
    var nameCode: ResSeatProductNameCodeType? = null
    var typeCode: ResSeatProductTypeCodeType? = null
    /**
     * No prefix is set, so seatNumber, sequence and status from ResSeat become columns under those
     * same names, beside this class's own columns.
     */
    @Embedded
    var seat: ResSeat? = null
    var description: String? = null
    @Embedded
    var pair: ResPair? = null
}
