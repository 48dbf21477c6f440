package com.garneren.mobile.android.travelapi.disruptioncertificate.model

/**
 * Information about a disruption certificate that has to be created for a flight
 *
 * @property departure is the IATA code of the departure airport
 * @property arrival is the IATA code of the arrival airport
 * @property type is the type of the disruption certificate
 * @property href is the URL where the disruption certificate can be downloaded
 */
data class DisruptionCertificate(val departure: String = "",
                                 val arrival: String = "",
                                 val type: String = "",
                                 val href: String = "")
