/*
 * Gson target for one flight segment of an itinerary, with carriers, flight numbers, airports,
 * cities, countries and check-in window kept as raw strings. Only id, operatingCarrier,
 * operatingFlightNumber and departureDate expose getters; the other fields are written by Gson and
 * never read here.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBASegmentDto constructor() {
    /**
     * Nullable rather than defaulted, so a segment without an id in the JSON shows as null to
     * callers.
     */
    @SerializedName("id")
    var id: Int? = null
        private set

    @SerializedName("flown")
    private var flown: Boolean = false

    @SerializedName("statusCode")
    private var statusCode: String? = null

    @SerializedName("operatingCarrier")
    var operatingCarrier: String? = null
        private set

    @SerializedName("marketingCarrier")
    private var marketingCarrier: String? = null

    @SerializedName("marketingFlightNumber")
    private var marketingFlightNumber: String? = null

    @SerializedName("operatingFlightNumber")
    var operatingFlightNumber: String? = null
        private set

    /**
     * Kept as the unparsed JSON string; no format is checked here.
     */
    @SerializedName("departureDate")
    var departureDate: String? = null
        private set

    @SerializedName("arrivalDate")
    private var arrivalDate: String? = null

    @SerializedName("originAirport")
    private var originAirport: String? = null

    @SerializedName("originCity")
    private var originCity: String? = null

    @SerializedName("originCountry")
    private var originCountry: String? = null

    @SerializedName("destinationCity")
    private var destinationCity: String? = null

    @SerializedName("destinationAirport")
    private var destinationAirport: String? = null

    @SerializedName("destinationCountry")
    private var destinationCountry: String? = null

    @SerializedName("checkInStart")
    private var checkInStart: String? = null

    @SerializedName("checkInEnd")
    private var checkInEnd: String? = null
}
