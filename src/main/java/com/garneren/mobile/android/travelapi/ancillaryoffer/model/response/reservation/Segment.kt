/*
 * Holds one reservation flight segment as a plain class with hand-written value equality, hashing
 * and string form covering all ten constructor properties, including the private flown flag and
 * operated flight info. Two segments therefore compare by content, not identity, much like a data
 * class. Nested values are compared through their own equals and hashCode.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation

/**
 * Being final and not a data class, it offers no copy or component functions, and the private
 * properties are readable from outside only through toString.
 */
class Segment(
    val segmentId: String,
    val connectionId: String,
    val originAirport: PairValue?,
    val destinationAirport: PairValue?,
    val originCity: PairValue?,
    val destinationCity: PairValue?,
    private val flown: Boolean,
    val marketedFlightInfo: FlightInfo?,
    private val operatedFlightInfo: FlightInfo?,
    val durationInMinutes: Long?
) {
    override fun equals(other: Any?): Boolean {
        // Same-instance shortcut skips the ten field comparisons.
        if (this === other) return true
        // Null and any other type are unequal; the smart cast lets the later lines read the other
        // segment's private fields.
        if (other !is Segment) return false

        if (this.segmentId != other.segmentId) return false
        if (this.connectionId != other.connectionId) return false
        if (this.originAirport != other.originAirport) return false
        if (this.destinationAirport != other.destinationAirport) return false
        if (this.originCity != other.originCity) return false
        if (this.destinationCity != other.destinationCity) return false
        // Private fields count too, so segments that differ only in flown status are unequal.
        if (this.flown != other.flown) return false
        if (this.marketedFlightInfo != other.marketedFlightInfo) return false
        if (this.operatedFlightInfo != other.operatedFlightInfo) return false
        return this.durationInMinutes == other.durationInMinutes
    }

    override fun hashCode(): Int {
        // Mixes exactly the fields equals checks, so equal segments always hash equally; each step
        // is result = 31 * result + fieldHash, with null fields adding 0.
        var result = this.segmentId.hashCode()
        result = 31 * result + this.connectionId.hashCode()
        result = 31 * result + (this.originAirport?.hashCode() ?: 0)
        result = 31 * result + (this.destinationAirport?.hashCode() ?: 0)
        result = 31 * result + (this.originCity?.hashCode() ?: 0)
        result = 31 * result + (this.destinationCity?.hashCode() ?: 0)
        result = 31 * result + this.flown.hashCode()
        result = 31 * result + (this.marketedFlightInfo?.hashCode() ?: 0)
        result = 31 * result + (this.operatedFlightInfo?.hashCode() ?: 0)
        // A null duration and a zero duration both add 0 here (0L hashes to 0), which is allowed
        // because equals still tells them apart.
        return 31 * result + (this.durationInMinutes?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // Null properties print as "null" through string concatenation, and the private fields
        // appear here as well.
        return (("Segment(segmentId=" + this.segmentId +
                ", connectionId=" + this.connectionId +
                ", originAirport=" + this.originAirport +
                ", destinationAirport=" + this.destinationAirport +
                ", originCity=" + this.originCity +
                ", destinationCity=" + this.destinationCity +
                ", flown=" + this.flown +
                ", marketedFlightInfo=" + this.marketedFlightInfo +
                ", operatedFlightInfo=" + this.operatedFlightInfo +
                ", durationInMinutes=" + this.durationInMinutes) + ")")
    }
}
