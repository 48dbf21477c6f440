/*
 * Gson-mapped ticket: fares, taxes, booking fees, forms of payment, issuing details and booklets
 * of coupons, all nullable except the ticket number.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResTicketDto {
    /**
     * The JSON key "number" is read into ticketNumber, which is an empty string when absent.
     */
    @SerializedName("number")
    val ticketNumber: String = ""

    @SerializedName("totalFare")
    val totalFare: ResFareDto? = null

    @SerializedName("baseFare")
    val baseFare: ResFareDto? = null

    @SerializedName("equivalentFare")
    val equivalentFare: ResFareDto? = null

    /**
     * taxes is a list, while bookingFeeAndSurcharges below reuses the same ResTicketTaxeDto type
     * as a single object.
     */
    @SerializedName("taxes")
    val taxes: List<ResTicketTaxeDto>? = null

    @SerializedName("bookingFeeAndSurcharges")
    val bookingFeeAndSurcharges: ResTicketTaxeDto? = null

    @SerializedName("formOfPayments")
    val formOfPayments: List<ResTicketFormOfPaymentDto>? = null

    /**
     * Kept as an unparsed string and null when absent.
     */
    @SerializedName("ticketingDate")
    val ticketingDate: String? = null

    @SerializedName("issuingCountry")
    val issuingCountry: String? = null

    @SerializedName("issuingIataOfficeId")
    val issuingIataOfficeId: String? = null

    @SerializedName("issuingCompany")
    val issuingCompany: String? = null

    @SerializedName("ticketBooklets")
    val ticketBooklets: List<ResTicketBookletDto>? = null
}
