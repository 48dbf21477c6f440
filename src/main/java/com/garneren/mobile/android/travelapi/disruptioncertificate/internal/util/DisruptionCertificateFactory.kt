package com.garneren.mobile.android.travelapi.disruptioncertificate.internal.util

import com.garneren.mobile.android.travelapi.disruptioncertificate.internal.model.DisruptionCertificateResponseDto
import com.garneren.mobile.android.travelapi.disruptioncertificate.model.DisruptionCertificate

/**
 * Converts a DisruptionCertificateResponseDto into a list of DisruptionCertificate instances.
 * The conversion maps each FlightLegDto to a DisruptionCertificate if it contains a valid PDF link.
 *
 * @return A list of [DisruptionCertificate], one for each flight leg with a PDF link in the response.
 */
internal fun DisruptionCertificateResponseDto.toDisruptionCertificates(): List<DisruptionCertificate> {
    // Null flightLegs gives an empty list. Legs without a PDF link are dropped and order is kept,
    // so the list can be shorter than flightLegs.
    return this.flightLegs.orEmpty().mapNotNull { it.toDisruptionCertificate() }
}

private fun DisruptionCertificateResponseDto.FlightLegDto.toDisruptionCertificate(): DisruptionCertificate? {
    // A null links, pdf or href ends here with null.
    val pdfHref = this.certificate.links?.pdf?.href ?: return null
    return DisruptionCertificate(
        departure = this.departureAirportCode,
        arrival = this.arrivalAirportCode,
        type = this.certificate.type,
        href = pdfHref
    )
}
