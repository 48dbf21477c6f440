/*
 * Room entity storing one ancillary product as a single table row: each @Embedded object is
 * flattened into columns of this table, and on read Room leaves an embedded field null when all of
 * its columns are null.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.garneren.mobile.android.travelapi.reservation.enums.ResAncillaryProductType

@Entity
class ResAncillaryProduct {
    @PrimaryKey
    var productId: Long = 0

    var type: ResAncillaryProductType? = null

    @Embedded
    var baggage: ResBaggageProduct? = null

    @Embedded
    var seat: ResSeatProduct? = null

    @Embedded
    var meal: ResMealProduct? = null

    @Embedded
    var lounge: ResLounge? = null

    @Embedded
    var environmental: ResEnvironmental? = null

    @Embedded
    var insurance: ResInsuranceProduct? = null

    @Embedded
    var flexibility: ResFlexibilityProduct? = null

    /**
     * The six special service request fields share one class, so each prefix keeps their column
     * names apart; changing a prefix renames columns and so changes the table schema.
     */
    @Embedded(prefix = "SPECIAL_ASSISTANCE_")
    var ssr1: ResSpecialServiceRequestProduct? = null

    @Embedded(prefix = "BABY_BASSINET_")
    var ssr2: ResSpecialServiceRequestProduct? = null

    @Embedded(prefix = "SPORT_EQUIPMENT_")
    var ssr3: ResSpecialServiceRequestProduct? = null

    @Embedded(prefix = "PETS_")
    var ssr4: ResSpecialServiceRequestProduct? = null

    @Embedded(prefix = "BAGGAGE_SERVICE_")
    var ssr5: ResSpecialServiceRequestProduct? = null

    @Embedded(prefix = "SPECIAL_SEATING_")
    var ssr6: ResSpecialServiceRequestProduct? = null

    @Embedded
    var hotel: ResHotelProduct? = null

    @Embedded
    var car: ResCarProduct? = null

    @Embedded
    var specialBaggage: ResSpecialBaggageProduct? = null

    @Embedded
    var missedFlightCover: ResMissedFlightCoverProduct? = null

    @Embedded
    var wifi: ResWifiProduct? = null

    @Embedded
    var conciergerie: ResConciergerieProduct? = null

    @Embedded
    var changeMyTrip: ResChangeMyTripProduct? = null

    var version: Long = 0
}
