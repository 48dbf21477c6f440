/*
 * Gson-mapped shape of the certificate lookup response: a certificate count plus flight legs, each
 * with airport codes and one certificate whose optional links hold the PDF href.
 */
package com.garneren.mobile.android.travelapi.disruptioncertificate.internal.model

import com.google.gson.annotations.SerializedName

data class DisruptionCertificateResponseDto(
    @SerializedName("flightLegs") val flightLegs: List<FlightLegDto>? = null,
    @SerializedName("totalCertificates") val totalCertificates: Int = 0
) {
    /**
     * Every field has a default, so a key missing from the JSON leaves an empty string or an empty
     * nested object instead of failing the parse.
     */
    data class FlightLegDto(
        @SerializedName("arrivalAirportCode") val arrivalAirportCode: String = "",
        @SerializedName("certificate") val certificate: CertificateDto = CertificateDto(),
        @SerializedName("departureAirportCode") val departureAirportCode: String = ""
    ) {
        data class CertificateDto(
            @SerializedName("displayedName") val displayedName: String = "",
            @SerializedName("_links") val links: LinksDto? = null,
            @SerializedName("type") val type: String = ""
        ) {
            data class LinksDto(
                @SerializedName("pdf") val pdf: PdfDto? = null
            ) {
                data class PdfDto(
                    @SerializedName("href") val href: String = ""
                )
            }
        }
    }
}
