/*
 * Gson model of one travel companion in the travel companions response. Salutation, loyalty
 * preference and email arrive as nested objects. The links reuse FormLinkDto from
 * TravelCompanionLinksDto, so an update link can carry the value set links of its form.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.travelcompanions

import com.garneren.mobile.android.travelapi.customer.internal.model.common.CodeNameDto
import com.garneren.mobile.android.travelapi.customer.internal.model.travelcompanions.TravelCompanionLinksDto.FormLinkDto
import com.google.gson.annotations.SerializedName

/**
 * One travel companion of the customer and its links.
 */
internal data class TravelCompanionDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("dateOfBirth") val dateOfBirth: String? = null,
    @SerializedName("givenNames") val givenNames: String? = null,
    @SerializedName("salutation") val salutation: CodeNameDto? = null,
    @SerializedName("surname") val surname: String? = null,
    @SerializedName("loyaltyProgramPreference") val loyaltyProgramPreferenceDto: LoyaltyProgramPreferenceDto? = null,
    @SerializedName("emailAccount") val emailAccount: EmailAccountDto? = null,
    @SerializedName("_links") val links: LinksDto? = null,
) {
    /**
     * The programme code and name, plus the companion's number in that programme.
     */
    internal data class LoyaltyProgramPreferenceDto(
        @SerializedName("code") val code: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("number") val number: String? = null,
    )

    /**
     * Only the address is read from the companion's "emailAccount" object.
     */
    internal data class EmailAccountDto(
        @SerializedName("address") val address: String? = null,
    )

    /**
     * Read from "_links": the delete, self and update links, each null when the API leaves it out.
     */
    internal data class LinksDto(
        @SerializedName("deleteTravelCompanion") val deleteTravelCompanion: FormLinkDto? = null,
        @SerializedName("self") val self: FormLinkDto? = null,
        @SerializedName("updateTravelCompanion") val updateTravelCompanion: FormLinkDto? = null,
    )
}
