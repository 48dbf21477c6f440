/*
 * Describes the operating flight, with cabin, carrier, equipment, raw date-time strings and date
 * and time label strings, as a Parcelable value object. Parcelize builds the parceling from all
 * eleven constructor properties, private labels included. The hand-written equals, hashCode and
 * toString walk those same eleven fields in the same order.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class OperatingFlight(
    private val departureDateLabel: String? = null,
    private val arrivalTimeLabel: String? = null,
    private val number: String? = null,
    val cabinClass: CabinClass? = null,
    val carrier: Carrier? = null,
    private val operatingCarrierFullName: String? = null,
    private val arrivalDateLabel: String? = null,
    private val departureTimeLabel: String? = null,
    val departureDateTime: String? = null,
    val equipment: Equipment? = null,
    val arrivalDateTime: String? = null,
) : Parcelable {
    /**
     * Two instances are equal only when all eleven fields match, so the same flight with a
     * different label string counts as different. For each field, null equals only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OperatingFlight) return false

        if (departureDateLabel != other.departureDateLabel) return false
        if (arrivalTimeLabel != other.arrivalTimeLabel) return false
        if (number != other.number) return false
        if (cabinClass != other.cabinClass) return false
        if (carrier != other.carrier) return false
        if (operatingCarrierFullName != other.operatingCarrierFullName) return false
        if (arrivalDateLabel != other.arrivalDateLabel) return false
        if (departureTimeLabel != other.departureTimeLabel) return false
        if (departureDateTime != other.departureDateTime) return false
        if (equipment != other.equipment) return false
        if (arrivalDateTime != other.arrivalDateTime) return false

        return true
    }

    /**
     * Starts from the first label's hash, or 0 if it is null, then for each later field multiplies
     * by 31 and adds that field's hash or 0. With every field null, the result stays 0. The order
     * matches equals, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = departureDateLabel?.hashCode() ?: 0
        result = 31 * result + (arrivalTimeLabel?.hashCode() ?: 0)
        result = 31 * result + (number?.hashCode() ?: 0)
        result = 31 * result + (cabinClass?.hashCode() ?: 0)
        result = 31 * result + (carrier?.hashCode() ?: 0)
        result = 31 * result + (operatingCarrierFullName?.hashCode() ?: 0)
        result = 31 * result + (arrivalDateLabel?.hashCode() ?: 0)
        result = 31 * result + (departureTimeLabel?.hashCode() ?: 0)
        result = 31 * result + (departureDateTime?.hashCode() ?: 0)
        result = 31 * result + (equipment?.hashCode() ?: 0)
        result = 31 * result + (arrivalDateTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OperatingFlight(departureDateLabel=$departureDateLabel, arrivalTimeLabel=$arrivalTimeLabel, number=$number, cabinClass=$cabinClass, carrier=$carrier, operatingCarrierFullName=$operatingCarrierFullName, arrivalDateLabel=$arrivalDateLabel, departureTimeLabel=$departureTimeLabel, departureDateTime=$departureDateTime, equipment=$equipment, arrivalDateTime=$arrivalDateTime)"
    }
}
