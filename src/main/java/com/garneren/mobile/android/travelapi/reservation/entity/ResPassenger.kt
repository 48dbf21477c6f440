/*
 * Room table of reservation passengers: scalar fields and the three @Embedded holders become
 * columns of one row. Each @Ignore list is kept out of that row and has to be filled or saved
 * through the child entity's own table. A new instance starts with empty lists, recordId 0 and
 * active false.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.garneren.mobile.android.travelapi.reservation.entity.products.ResAncillaryProduct
import com.garneren.mobile.android.travelapi.reservation.enums.ResPassengerTitleType
import com.garneren.mobile.android.travelapi.reservation.enums.ResPassengerType

@Entity
class ResPassenger {

    @PrimaryKey
    var recordId: Long = 0
    var passengerNumber: Int = 0

    var passengerType: ResPassengerType? = null
    var firstName: String? = null
    var lastName: String? = null
    var middleName: String? = null
    var title: ResPassengerTitleType? = null
    var age: Int? = null

    /**
     * Columns of ResEarnQuote, ResPassengerDetail and ResPassengerLinks are flattened into this
     * table without a prefix, so their names must not clash.
     */
    @Embedded
    var earnQuote: ResEarnQuote? = null

    @Embedded
    var passengerDetail: ResPassengerDetail? = null

    @Embedded
    var passengerLinks: ResPassengerLinks? = null

    @Ignore
    var notifications: List<ResPassengerNotification> = emptyList()

    @Ignore
    var memberships: List<ResMembership> = emptyList()

    @Ignore
    var addresses: List<ResAddress> = emptyList()

    @Ignore
    var documents: List<ResDocument> = emptyList()

    @Ignore
    var contactDetails: List<ResPassengerContactDetail> = emptyList()

    @Ignore
    var emergencyContacts: List<ResEmergencyContact> = emptyList()

    @Ignore
    var tickets: List<ResTicket> = emptyList()

    @Ignore
    var flightDetails: List<ResPassengerFlightDetail> = emptyList()
    /**
     * Unlike the lists around it, remarks is persisted, as a non-null column defaulting to empty
     * text.
     */
    var remarks: String = ""

    @Ignore
    var ancillaryProducts: List<ResAncillaryProduct> = emptyList()

    @Ignore
    var contractInformation: List<ResContractInformation> = emptyList()

    @ColumnInfo
    var active: Boolean? = false
}
