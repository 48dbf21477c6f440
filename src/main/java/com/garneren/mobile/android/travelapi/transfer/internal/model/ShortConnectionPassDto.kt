/*
 * Holds a short connection pass payload that Gson maps key by key into nullable strings. It does
 * no parsing or checking of its own, so callers must convert and validate values such as the
 * passenger count or times.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Kotlin emits a no-argument constructor that Gson can use,
 * and any key missing from the JSON stays null. The SerializedName keys fix the JSON names, so
 * renaming a property does not change the wire format. The properties are vars, so they can be
 * reassigned after parsing.
 */
internal data class ShortConnectionPassDto(
    @SerializedName("shortConnectionPassUI")
    var shortConnectionPassUI: String? = null,
    @SerializedName("shortConnectionPassLink")
    var shortConnectionPassLink: String? = null,
    @SerializedName("date")
    var date: String? = null,
    @SerializedName("dateTitle")
    var dateTitle: String? = null,
    @SerializedName("departureGate")
    var departureGate: String? = null,
    @SerializedName("departureTime")
    var departureTime: String? = null,
    @SerializedName("flight")
    var flight: String? = null,
    @SerializedName("flightTitle")
    var flightTitle: String? = null,
    @SerializedName("gateTitle")
    var gateTitle: String? = null,
    @SerializedName("journeyArrival")
    var journeyArrival: String? = null,
    @SerializedName("journeyBoarding")
    var journeyBoarding: String? = null,
    @SerializedName("journeyControlMessage")
    var journeyControlMessage: String? = null,
    @SerializedName("journeyDeparture")
    var journeyDeparture: String? = null,
    @SerializedName("journeyGateClosed")
    var journeyGateClosed: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("messageHeader")
    var messageHeader: String? = null,
    @SerializedName("nbOfPax")
    var nbOfPax: String? = null,
    @SerializedName("noOfPaxTitle")
    var noOfPaxTitle: String? = null,
    @SerializedName("scheduledDepartureTitle")
    var scheduledDepartureTitle: String? = null,
    @SerializedName("scheduledDepartureTime")
    var scheduledDepartureTime: String? = null,
    @SerializedName("title")
    var title: String? = null,
)
