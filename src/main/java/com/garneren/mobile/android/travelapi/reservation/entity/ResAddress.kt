/*
 * Stores one address as a Room row, keyed by a caller-assigned id, with the carrier's ResPair
 * fields flattened into the same row.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garneren.mobile.android.travelapi.reservation.enums.ResApisAddressType
import com.garneren.mobile.android.travelapi.reservation.enums.ResReservationStatusType

@Entity
class ResAddress {
    @PrimaryKey
    var id: Long = 0
    var street: String? = null
    var city: String? = null

    @Embedded
    var carrier: ResPair? = null
    var addressLine1: String? = null
    var addressLine2: String? = null
    var addressLine3: String? = null
    var postalCode: String? = null
    var state: String? = null
    var addressType: ResApisAddressType? = null
    var status: ResReservationStatusType? = null
    var sequence: Long = 0
}
