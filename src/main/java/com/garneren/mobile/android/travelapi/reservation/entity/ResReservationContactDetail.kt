/*
 * Room table of reservation-level contacts. Like ResPassengerContactDetail, it redeclares value as
 * a column, but it adds a non-null label in place of priority and description.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ResReservationContactDetail : ResContactDetail() {

    @PrimaryKey
    var recordId: Long = 0

    @ColumnInfo
    override var value: String? = null

    var email: String? = null

    @Embedded
    var pair: ResPair? = null
    var extension: String? = null
    var contactNumber: String = ""
    var label: String = ""
}
