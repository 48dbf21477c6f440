package com.garneren.mobile.android.travelapi.reservation.internal.model.requests

import com.google.gson.annotations.SerializedName

/**
 * The Invoice Request Dto
 */

data class ResRequestInvoiceDto(
    /**
     * The invoice recipient name
     */
    @SerializedName("name")
    val name: String? = null,

    /**
     * The street and house number
     */
    @SerializedName("streetAndHouseNumber")
    val streetAndHouseNumber: String? = null,

    /**
     * Additional invoice address information if there is one
     */
    @SerializedName("addressLine2")
    val addressLine2: String? = null,

    /**
     * City name where to send the invoice
     */
    @SerializedName("city")
    val city: String? = null,

    /**
     * The postal code of the city where to send the invoice
     */
    @SerializedName("postalCode")
    val postalCode: String? = null,

    /**
     * The invoice country to send the invoice to
     */
    @SerializedName("country")
    val country: ResInvoiceCountryDto? = null,

    /**
     * The email address
     */
    @SerializedName("emailAddress")
    val emailAddress: String? = null,

    /**
     * The recipient company name if any
     */
    @SerializedName("company")
    val company: String? = null,

    /**
     * The recipient VAT Number if any
     */
    @SerializedName("VATNumber")
    val vatNumber: String? = null
) {
    /**
     * The country of the invoice
     */
    data class ResInvoiceCountryDto @JvmOverloads constructor(
        /**
         * The country code
         */
        @SerializedName("code")
        val code: String? = null
    )
}
