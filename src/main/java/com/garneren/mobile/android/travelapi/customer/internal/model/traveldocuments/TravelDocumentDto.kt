/*
 * Gson model of one travel document from the customer API. Coded fields (issuing country, gender,
 * nationality, type) come as code and name pairs, and the links are nested under "_links". The
 * source-of-data flag is a nullable Boolean, so a missing key reads as null rather than false.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.traveldocuments

import com.garneren.mobile.android.travelapi.customer.internal.model.common.CodeNameDto
import com.garneren.mobile.android.travelapi.customer.internal.model.traveldocuments.TravelDocumentsLinksDto.FormLinkDto
import com.google.gson.annotations.SerializedName

/**
 * One travel document of the customer and its update and delete links.
 */
data class TravelDocumentDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("countryOfIssue") val countryOfIssue: CodeNameDto? = null,
    @SerializedName("dateOfBirth") val dateOfBirth: String? = null,
    @SerializedName("expiryDate") val expiryDate: String? = null,
    @SerializedName("dateOfIssue") val dateOfIssue: String? = null,
    @SerializedName("gender") val gender: CodeNameDto? = null,
    @SerializedName("givenNames") val givenNames: String? = null,
    @SerializedName("nationality") val nationality: CodeNameDto? = null,
    @SerializedName("number") val number: String? = null,
    @SerializedName("sourceOfDataCodeType") val sourceOfDataCodeType: Boolean? = null,
    @SerializedName("surname") val surname: String? = null,
    @SerializedName("type") val type: CodeNameDto? = null,
    @SerializedName("_links") val links: TravelDocumentLinksDto? = null,
) {
    /**
     * Delete and update links, both typed as the FormLinkDto nested in TravelDocumentsLinksDto, so
     * each may carry the value set links of the document form.
     */
    data class TravelDocumentLinksDto(
        @SerializedName("deleteTravelDocument") val deleteTravelDocument: FormLinkDto? = null,
        @SerializedName("updateTravelDocument") val updateTravelDocument: FormLinkDto? = null,
    )
}
