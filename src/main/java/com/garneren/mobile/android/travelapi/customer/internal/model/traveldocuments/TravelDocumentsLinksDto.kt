package com.garneren.mobile.android.travelapi.customer.internal.model.traveldocuments

import com.google.gson.annotations.SerializedName

/**
 * Links of the travel documents; a link to a document form carries the value sets it uses.
 */
data class TravelDocumentsLinksDto(
    @SerializedName("addTravelDocument") val addTravelDocument: FormLinkDto? = null,
    @SerializedName("getCustomer") val getCustomer: FormLinkDto? = null,
) {
    data class FormLinkDto(
        @SerializedName("href") val href: String? = null,
        @SerializedName("valuesets") val valuesetsLinks: ValuesetsLinksDto? = null,
    )

    data class ValuesetsLinksDto(
        @SerializedName("getCountry") val getCountry: FormLinkDto? = null,
        @SerializedName("getDocumentType") val getDocumentType: FormLinkDto? = null,
        @SerializedName("getGender") val getGender: FormLinkDto? = null,
    )
}
