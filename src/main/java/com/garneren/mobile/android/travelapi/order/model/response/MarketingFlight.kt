/*
 * Describes a flight as marketed, with its carrier, optional operating flight, selling class and
 * stops, as a Parcelable value object. Parcelize builds the parceling from all eight constructor
 * properties, private ones included, and the hand-written equals, hashCode and toString cover
 * those same eight.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class MarketingFlight(
    val number: String? = null,
    val carrier: Carrier? = null,
    private val numberOfStops: Int? = null,
    val operatingFlight: OperatingFlight? = null,
    private val singleCabin: Boolean? = null,
    private val sellingClass: SellingClass? = null,
    val suffix: String? = null,

    private val airportOfStops: List<AirportOfStop> = emptyList(),
) : Parcelable {
    /**
     * Nested values such as operatingFlight compare through their own equals, so OperatingFlight's
     * field-by-field check decides that part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarketingFlight) return false

        if (number != other.number) return false
        if (carrier != other.carrier) return false
        if (numberOfStops != other.numberOfStops) return false
        if (operatingFlight != other.operatingFlight) return false
        if (singleCabin != other.singleCabin) return false
        if (sellingClass != other.sellingClass) return false
        if (suffix != other.suffix) return false
        if (airportOfStops != other.airportOfStops) return false

        return true
    }

    /**
     * Uses the same field order as equals, with 0 for each null, so equal flights hash alike.
     */
    override fun hashCode(): Int {
        var result = number?.hashCode() ?: 0
        result = 31 * result + (carrier?.hashCode() ?: 0)
        result = 31 * result + (numberOfStops?.hashCode() ?: 0)
        result = 31 * result + (operatingFlight?.hashCode() ?: 0)
        result = 31 * result + (singleCabin?.hashCode() ?: 0)
        result = 31 * result + (sellingClass?.hashCode() ?: 0)
        result = 31 * result + (suffix?.hashCode() ?: 0)
        // An empty stop list adds its list hash, which is 1 under the List contract, not 0.
        result = 31 * result + airportOfStops.hashCode()
        return result
    }

    override fun toString(): String {
        return "MarketingFlight(number=$number, carrier=$carrier, numberOfStops=$numberOfStops, operatingFlight=$operatingFlight, singleCabin=$singleCabin, sellingClass=$sellingClass, suffix=$suffix, airportOfStops=$airportOfStops)"
    }
}
