/*
 * Common airport and timing data for one end of a flight leg, shared by the departure and arrival
 * types that extend it. Location fields name the airport, city and country, and gate fields place
 * the passenger within the airport. Each scheduled, modified, estimated, last-known and actual
 * time is kept as a separate local and UTC Long. equals and hashCode walk the same field set so
 * instances compare and hash by content, and the owning leg's equality relies on them.
 */
package com.garneren.mobile.android.travelapi.flightstatus.entity

import java.io.Serializable

/**
 * **Description**
 *
 * Abstract class that represents basic and common flight information
 * for departure / arrival.
 *
 * @property airportCode Airport code.
 *
 */
abstract class FSInformation(val airportCode: String) : Serializable {
    var airportName: String? = null
    var cityCode: String? = null
    var cityName: String? = null
    var countryCode: String? = null
    var countryName: String? = null
    var formattedAirportName: String? = null
    var formattedCityName: String? = null
    var formattedCountryName: String? = null
    /**
     * Non-null and default to 0f, so an unset position cannot be told apart from a real coordinate
     * of zero.
     */
    var latitude: Float = 0f
    var longitude: Float = 0f

    /** aerogare code */
    var aerogareCode: String? = null
    var terminalCode: String? = null
    var pierCode: String? = null
    var gateNumber: String? = null
    var paxDepartureGate: String? = null

    /** local date time for scheduled time */
    var localScheduledTime: Long? = null

    /** UTC date time for scheduled time */
    var utcScheduledTime: Long? = null

    /** local date time for last modified time */
    var localModifiedTime: Long? = null

    /** UTC date time for last modified time */
    var utcModifiedTime: Long? = null

    /** local date time for estimated public time */
    var localEstimatedPublicTime: Long? = null

    /** UTC date time for estimated public time */
    var utcEstimatedPublicTime: Long? = null

    /** local date time for last know datetime public time */
    var localLastKnownDateTimePublic: Long? = null

    /** UTC date time for last know datetime public time */
    var utcLastKnownDateTimePublic: Long? = null

    /** local date time for actual time */
    var localActualTime: Long? = null

    /** UTC date time for actual time */
    var utcActualTime: Long? = null

    /**
     * Uses an is-check, so instances of any two FSInformation subclasses with matching fields
     * compare equal unless a subclass overrides this. The three formatted name fields are not
     * compared, so instances that differ only in display text are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FSInformation) return false

        if (airportCode != other.airportCode) return false
        if (airportName != other.airportName) return false
        if (cityCode != other.cityCode) return false
        if (cityName != other.cityName) return false
        if (countryCode != other.countryCode) return false
        if (countryName != other.countryName) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (aerogareCode != other.aerogareCode) return false
        if (pierCode != other.pierCode) return false
        if (terminalCode != other.terminalCode) return false
        if (gateNumber != other.gateNumber) return false
        if (paxDepartureGate != other.paxDepartureGate) return false
        // Local and UTC values are compared independently. Equality needs both members of each
        // pair to match, with two nulls counting as a match.
        if (localScheduledTime != other.localScheduledTime) return false
        if (utcScheduledTime != other.utcScheduledTime) return false
        if (localModifiedTime != other.localModifiedTime) return false
        if (utcModifiedTime != other.utcModifiedTime) return false
        if (localEstimatedPublicTime != other.localEstimatedPublicTime) return false
        if (utcEstimatedPublicTime != other.utcEstimatedPublicTime) return false
        if (localLastKnownDateTimePublic != other.localLastKnownDateTimePublic) return false
        if (utcLastKnownDateTimePublic != other.utcLastKnownDateTimePublic) return false
        if (localActualTime != other.localActualTime) return false
        if (utcActualTime != other.utcActualTime) return false

        return true
    }

    /**
     * Mirrors equals field for field, folding each hash in with a factor of 31 and using 0 for a
     * null. Example: if every nullable field is null and both coordinates are 0f (whose hash is
     * 0), the 22 later steps add nothing. The result is then airportCode.hashCode() times 31 to
     * the 22nd power, wrapped to Int.
     */
    override fun hashCode(): Int {
        var result = airportCode.hashCode()
        result = 31 * result + (airportName?.hashCode() ?: 0)
        result = 31 * result + (cityCode?.hashCode() ?: 0)
        result = 31 * result + (cityName?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + (countryName?.hashCode() ?: 0)
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + (aerogareCode?.hashCode() ?: 0)
        // pierCode is hashed before terminalCode, following the order in equals rather than
        // declaration order. Reordering these steps changes the hash values but not which
        // instances are equal.
        result = 31 * result + (pierCode?.hashCode() ?: 0)
        result = 31 * result + (terminalCode?.hashCode() ?: 0)
        result = 31 * result + (gateNumber?.hashCode() ?: 0)
        result = 31 * result + (paxDepartureGate?.hashCode() ?: 0)
        result = 31 * result + (localScheduledTime?.hashCode() ?: 0)
        result = 31 * result + (utcScheduledTime?.hashCode() ?: 0)
        result = 31 * result + (localModifiedTime?.hashCode() ?: 0)
        result = 31 * result + (utcModifiedTime?.hashCode() ?: 0)
        result = 31 * result + (localEstimatedPublicTime?.hashCode() ?: 0)
        result = 31 * result + (utcEstimatedPublicTime?.hashCode() ?: 0)
        result = 31 * result + (localLastKnownDateTimePublic?.hashCode() ?: 0)
        result = 31 * result + (utcLastKnownDateTimePublic?.hashCode() ?: 0)
        result = 31 * result + (localActualTime?.hashCode() ?: 0)
        result = 31 * result + (utcActualTime?.hashCode() ?: 0)
        return result
    }
}
