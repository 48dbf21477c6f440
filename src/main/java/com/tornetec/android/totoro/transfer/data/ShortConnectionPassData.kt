/*
 * Holds the texts shown for a short connection pass, most of them as label and value pairs such as
 * gateText and gate, plus a message and an airportCode. Every field is nullable with a null
 * default.
 */
package com.tornetec.android.totoro.transfer.data

data class ShortConnectionPassData(
    val shortConnectionTitle: String? = null,
    val shortConnectionSubTitle: String? = null,
    val flightText: String? = null,
    val flightNumber: String? = null,
    val dateText: String? = null,
    val date: String? = null,
    val departureTimeText: String? = null,
    val departureTime: String? = null,
    val gateText: String? = null,
    val gate: String? = null,
    val nrOfPaxText: String? = null,
    val nrOfPax: String? = null,
    val message: String? = null,
    val airportCode: String? = null
)
