/*
 * Holds one boarding-pass flight segment as Gson maps it from a check-in delivery-options
 * response, with every JSON key bound to a same-named nullable property. Because the class is not
 * a data class, value semantics are written out by hand: equals, hashCode and toString each walk
 * all 29 properties in the same declaration order. Any property added to the constructor must be
 * added to all three methods, or equal objects could hash differently or print incompletely.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.deliveryoptions.response

import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinNotificationDto
import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so a key absent from the JSON leaves its property null, and
 * callers must null-check each field before use.
 */
class BoardingPassSegmentDto(
    @field:SerializedName("departureStationCode") val departureStationCode: kotlin.String? = null,
    @field:SerializedName("marketingFlightCode") val marketingFlightCode: kotlin.String? = null,
    @field:SerializedName("aircraftType") val aircraftType: kotlin.String? = null,
    @field:SerializedName("arrivalCityName") val arrivalCityName: kotlin.String? = null,
    @field:SerializedName("arrivalDateTime") val arrivalDateTime: kotlin.String? = null,
    @field:SerializedName("arrivalStationCode") val arrivalStationCode: kotlin.String? = null,
    @field:SerializedName("assignedSeat") val assignedSeat: kotlin.String? = null,
    @field:SerializedName("baggageDropOffTime") val baggageDropOffTime: kotlin.String? = null,
    @field:SerializedName("baggageDropOffZone") val baggageDropOffZone: kotlin.String? = null,
    @field:SerializedName("boardingDateTime") val boardingDateTime: kotlin.String? = null,
    @field:SerializedName("boardingPriority") val boardingPriority: kotlin.String? = null,
    @field:SerializedName("cabinClassDescription") val cabinClassDescription: kotlin.String? = null,
    @field:SerializedName("cabinSectionCode") val cabinSectionCode: kotlin.String? = null,
    @field:SerializedName("departureCityName") val departureCityName: kotlin.String? = null,
    @field:SerializedName("departureDateTime") val departureDateTime: kotlin.String? = null,
    @field:SerializedName("gate") val gate: kotlin.String? = null,
    @field:SerializedName("gateClosingTime") val gateClosingTime: kotlin.String? = null,
    @field:SerializedName("productClass") val productClass: kotlin.String? = null,
    @field:SerializedName("productClassDescription") val productClassDescription: kotlin.String? = null,
    @field:SerializedName("securityNumber") val securityNumber: kotlin.String? = null,
    @field:SerializedName("terminal") val terminal: kotlin.String? = null,
    @field:SerializedName("boardingTerminal") val boardingTerminal: kotlin.String? = null,
    @field:SerializedName("arrivalTerminal") val arrivalTerminal: kotlin.String? = null,
    @field:SerializedName("operatedByAirlineName") val operatedByAirlineName: kotlin.String? = null,
    @field:SerializedName("skyPriorityDescription") val skyPriorityDescription: kotlin.String? = null,
    @field:SerializedName("noHandBagDescription") val noHandBagDescription: kotlin.String? = null,
    @field:SerializedName("operatingFlightCode") val operatingFlightCode: kotlin.String? = null,
    @field:SerializedName("recommendedDateTimeAtAirport") val recommendedDateTimeAtAirport: kotlin.String? = null,
    @field:SerializedName("notifications") val notifications: List<CheckinNotificationDto>? = null
) {

    // Two segments are equal only when all 29 properties match pairwise with Kotlin's null-aware
    // ==, where two nulls count as equal and null against any value does not.
    override fun equals(other: Any?): Boolean {
        // The identity check returns early when the same instance is passed, which also skips the
        // 29 field comparisons.
        if (this === other) return true
        // The is check rejects null and every other type, and it smart-casts other so its
        // properties can be read below.
        if (other !is BoardingPassSegmentDto) return false
        if (departureStationCode != other.departureStationCode) return false
        if (marketingFlightCode != other.marketingFlightCode) return false
        if (aircraftType != other.aircraftType) return false
        if (arrivalCityName != other.arrivalCityName) return false
        if (arrivalDateTime != other.arrivalDateTime) return false
        if (arrivalStationCode != other.arrivalStationCode) return false
        if (assignedSeat != other.assignedSeat) return false
        if (baggageDropOffTime != other.baggageDropOffTime) return false
        if (baggageDropOffZone != other.baggageDropOffZone) return false
        if (boardingDateTime != other.boardingDateTime) return false
        if (boardingPriority != other.boardingPriority) return false
        if (cabinClassDescription != other.cabinClassDescription) return false
        if (cabinSectionCode != other.cabinSectionCode) return false
        if (departureCityName != other.departureCityName) return false
        if (departureDateTime != other.departureDateTime) return false
        if (gate != other.gate) return false
        if (gateClosingTime != other.gateClosingTime) return false
        if (productClass != other.productClass) return false
        if (productClassDescription != other.productClassDescription) return false
        if (securityNumber != other.securityNumber) return false
        if (terminal != other.terminal) return false
        if (boardingTerminal != other.boardingTerminal) return false
        if (arrivalTerminal != other.arrivalTerminal) return false
        if (operatedByAirlineName != other.operatedByAirlineName) return false
        if (skyPriorityDescription != other.skyPriorityDescription) return false
        if (noHandBagDescription != other.noHandBagDescription) return false
        if (operatingFlightCode != other.operatingFlightCode) return false
        if (recommendedDateTimeAtAirport != other.recommendedDateTimeAtAirport) return false
        // List equality compares element by element, in order, so the result relies on
        // CheckinNotificationDto's own equals; a null list and an empty list are not equal.
        if (notifications != other.notifications) return false
        return true
    }

    // Folds each property's hash into an accumulator with the multiplier 31, in the same order
    // equals compares them, so equal segments always produce equal hashes.
    override fun hashCode(): Int {
        // The seed is the first property's hash, or 0 when it is null, so a segment whose
        // properties are all null hashes to 0.
        var result = departureStationCode?.hashCode() ?: 0
        // Example: with departureStationCode null and marketingFlightCode hashing to h, this line
        // gives 31*0 + h = h, and the 27 later steps multiply it by 31 each time; Int arithmetic
        // wraps on overflow, so large intermediate values are expected.
        result = 31 * result + (marketingFlightCode?.hashCode() ?: 0)
        result = 31 * result + (aircraftType?.hashCode() ?: 0)
        result = 31 * result + (arrivalCityName?.hashCode() ?: 0)
        result = 31 * result + (arrivalDateTime?.hashCode() ?: 0)
        result = 31 * result + (arrivalStationCode?.hashCode() ?: 0)
        result = 31 * result + (assignedSeat?.hashCode() ?: 0)
        result = 31 * result + (baggageDropOffTime?.hashCode() ?: 0)
        result = 31 * result + (baggageDropOffZone?.hashCode() ?: 0)
        result = 31 * result + (boardingDateTime?.hashCode() ?: 0)
        result = 31 * result + (boardingPriority?.hashCode() ?: 0)
        result = 31 * result + (cabinClassDescription?.hashCode() ?: 0)
        result = 31 * result + (cabinSectionCode?.hashCode() ?: 0)
        result = 31 * result + (departureCityName?.hashCode() ?: 0)
        result = 31 * result + (departureDateTime?.hashCode() ?: 0)
        result = 31 * result + (gate?.hashCode() ?: 0)
        result = 31 * result + (gateClosingTime?.hashCode() ?: 0)
        result = 31 * result + (productClass?.hashCode() ?: 0)
        result = 31 * result + (productClassDescription?.hashCode() ?: 0)
        result = 31 * result + (securityNumber?.hashCode() ?: 0)
        result = 31 * result + (terminal?.hashCode() ?: 0)
        result = 31 * result + (boardingTerminal?.hashCode() ?: 0)
        result = 31 * result + (arrivalTerminal?.hashCode() ?: 0)
        result = 31 * result + (operatedByAirlineName?.hashCode() ?: 0)
        result = 31 * result + (skyPriorityDescription?.hashCode() ?: 0)
        result = 31 * result + (noHandBagDescription?.hashCode() ?: 0)
        result = 31 * result + (operatingFlightCode?.hashCode() ?: 0)
        result = 31 * result + (recommendedDateTimeAtAirport?.hashCode() ?: 0)
        // An empty notifications list hashes to 1, while null contributes 0, which matches equals
        // treating the two as different.
        result = 31 * result + (notifications?.hashCode() ?: 0)
        return result
    }

    // Prints every property as name=value in declaration order; a null property prints as the text
    // null, and the notifications list prints through each element's toString.
    override fun toString(): String {
        return "BoardingPassSegmentDto(" +
                "departureStationCode=$departureStationCode, " +
                "marketingFlightCode=$marketingFlightCode, " +
                "aircraftType=$aircraftType, " +
                "arrivalCityName=$arrivalCityName, " +
                "arrivalDateTime=$arrivalDateTime, " +
                "arrivalStationCode=$arrivalStationCode, " +
                "assignedSeat=$assignedSeat, " +
                "baggageDropOffTime=$baggageDropOffTime, " +
                "baggageDropOffZone=$baggageDropOffZone, " +
                "boardingDateTime=$boardingDateTime, " +
                "boardingPriority=$boardingPriority, " +
                "cabinClassDescription=$cabinClassDescription, " +
                "cabinSectionCode=$cabinSectionCode, " +
                "departureCityName=$departureCityName, " +
                "departureDateTime=$departureDateTime, " +
                "gate=$gate, " +
                "gateClosingTime=$gateClosingTime, " +
                "productClass=$productClass, " +
                "productClassDescription=$productClassDescription, " +
                "securityNumber=$securityNumber, " +
                "terminal=$terminal, " +
                "boardingTerminal=$boardingTerminal, " +
                "arrivalTerminal=$arrivalTerminal, " +
                "operatedByAirlineName=$operatedByAirlineName, " +
                "skyPriorityDescription=$skyPriorityDescription, " +
                "noHandBagDescription=$noHandBagDescription, " +
                "operatingFlightCode=$operatingFlightCode, " +
                "recommendedDateTimeAtAirport=$recommendedDateTimeAtAirport, " +
                "notifications=$notifications" +
                ")"
    }
}
