/*
 * Maps one flight segment to a Room table row. Plain properties become columns, and some are
 * renamed through ColumnInfo. The two carriers, the equipment and the transfer time are embedded,
 * so their fields are stored in this same row. Lists marked Ignore are not stored; after Room
 * loads a row they keep their defaults unless other code sets them. Equality is based on flight
 * identity, not on the primary key.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.garneren.mobile.android.travelapi.reservation.enums.ResMarketingFlightStatusType
import com.garneren.mobile.android.travelapi.reservation.enums.ResSegmentType

@Entity
@Suppress("Detekt:LongParameterList", "Detekt:TooManyFunctions")
class ResSegment {

    @PrimaryKey
    var segmentKey: Long = 0

    var segmentNumber: Int = 0

    var duration: Long = 0L

    var informational: Boolean = false

    var segmentType: ResSegmentType? = null

    var flightNumber: String? = null

    var operatingFlightNumber: String? = null
    var arrivalCityName: String? = null

    var numberOfStops: Int? = null

    /**
     * SQL queries must use the column name given in ColumnInfo, such as departureIataCode, not the
     * Kotlin property name.
     */
    @ColumnInfo(name = "departureIataCode")
    var departureAirportCode: String? = null
    @ColumnInfo(name = "arrivalIataCode")
    var arrivalAirportCode: String? = null
    @ColumnInfo(name = "departureName")
    var departureAirportName: String? = null
    @ColumnInfo(name = "arrivalName")
    var arrivalAirportName: String? = null

    @ColumnInfo(name = "departureCityIataCode")
    var departureCityCode: String? = null
    var departureCityName: String? = null

    var haulType: String? = null
    var marketingSuffix: String? = null
    @ColumnInfo(name = "departureCountryIataCode")
    var departureCountryCode: String? = null

    @ColumnInfo(name = "arrivalCountryIataCode")
    var arrivalCountryCode: String? = null

    var departureCountryName: String? = null
    var arrivalCountryName: String? = null
    var departureTerminal: String? = null
    @ColumnInfo(name = "arrivalCityIataCode")
    var arrivalCityCode: String? = null

    /**
     * These renamed time columns and the unrenamed Long times below are stored as plain numbers
     * with no conversion.
     */
    @ColumnInfo(name = "utcArrivalDateTime")
    var utcArrivalTime: Long = 0
    @ColumnInfo(name = "utcDepartureDateTime")
    var utcDepartureTime: Long = 0
    @ColumnInfo(name = "localArrivalDateTime")
    var localArrivalTime: Long = 0
    var initialLocalDeparture: Long = 0L
    var departureEpoch: Long = 0L
    var arrivalEpoch: Long = 0L
    var initialLocalArrival: Long = 0L
    var localDepartureTime: Long = 0L
    var isCheckInEligible: Boolean = false

    /**
     * A nullable check-in window is stored as SQL NULL when it is unknown. Only these check-in
     * times can be null.
     */
    @ColumnInfo(name = "localCheckInStartDate")
    var localCheckInStart: Long? = null
    @ColumnInfo(name = "localCheckInEndDate")
    var localCheckInEnd: Long? = null
    @ColumnInfo(name = "utcCheckInEndDate")
    var utcCheckInEnd: Long? = null
    @ColumnInfo(name = "utcCheckInStartDate")
    var utcCheckInStart: Long? = null

    @ColumnInfo(name = "isFlownFromRes")
    var isFlown: Boolean = false
    var sellingClass: String? = null
    var aircraftOwner: String? = null

    /**
     * The prefix keeps the marketing carrier's columns apart from the operating carrier's columns,
     * since both embed ResCarrier. Room leaves the field null when all of its prefixed columns are
     * null.
     */
    @Embedded(prefix = "MARKETING_CARRIER_")
    var marketingCarrier: ResCarrier? = null
    var statusText: String? = null

    var marketingStatus: ResMarketingFlightStatusType? = null
    var operatingCarrierFullName: String? = null

    @Embedded(prefix = "OPERATING_CARRIER_")
    var operatingCarrier: ResCarrier? = null
    var operatingSuffix: String? = null

    /**
     * This has no prefix, so ResEquipment's column names must not clash with the segment's own
     * columns or with ResTransferTime's columns.
     */
    @Embedded
    var equipment: ResEquipment? = null

    /**
     * Not persisted, so it is an empty list after a load.
     */
    @Ignore
    var inFlightServices: List<ResInFlightServices> = emptyList()

    var marketingSellingClass: String? = null

    /**
     * Unlike the other ignored lists, this one defaults to null rather than empty.
     */
    @Ignore
    var replacingSegments: List<ResReplacingSegment>? = null

    var arrivalTerminal: String? = null

    var connectionId: Long = 0

    @Embedded
    var transferTime: ResTransferTime? = null

    @Ignore
    var stops: List<ResStop> = emptyList()

    @Ignore
    var notifications: List<ResSegmentNotification> = emptyList()

    // Two segments are the same flight when number, route, times and marketing carrier match.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResSegment) return false

        // Only these seven fields take part. Local times, status, the key and the operating
        // carrier are ignored. The carrier check compares codes through safe calls, so a null
        // carrier matches a carrier whose code is null.
        if (this.segmentNumber != other.segmentNumber) return false
        if (this.flightNumber != other.flightNumber) return false
        if (this.departureAirportCode != other.departureAirportCode) return false
        if (this.arrivalAirportCode != other.arrivalAirportCode) return false
        if (this.departureEpoch != other.departureEpoch) return false
        if (this.arrivalEpoch != other.arrivalEpoch) return false
        if (this.marketingCarrier?.code != other.marketingCarrier?.code) return false

        return true
    }

    /**
     * This hashes the same seven fields as equals, with null contributing 0. Changing any of them
     * while the object is a key in a hash-based set or map strands it in the wrong bucket.
     */
    override fun hashCode(): Int {
        var result = segmentNumber
        result = 31 * result + (flightNumber?.hashCode() ?: 0)
        result = 31 * result + (departureAirportCode?.hashCode() ?: 0)
        result = 31 * result + (arrivalAirportCode?.hashCode() ?: 0)
        result = 31 * result + departureEpoch.hashCode()
        result = 31 * result + arrivalEpoch.hashCode()
        result = 31 * result + (marketingCarrier?.code?.hashCode() ?: 0)
        return result
    }
}
