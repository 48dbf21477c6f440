/*
 * Gson model of the "_links" object of the travel companions response: the add link plus links to
 * the customer's other resources. Its nested FormLinkDto is shared with TravelCompanionDto.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.travelcompanions

import com.google.gson.annotations.SerializedName

/**
 * Links of the travel companions; a link to a companion form carries the value sets it uses.
 */
internal data class TravelCompanionLinksDto(
    @SerializedName("addTravelCompanion") val addTravelCompanion: FormLinkDto? = null,
    @SerializedName("getCustomer") val getCustomer: FormLinkDto? = null,
    @SerializedName("getEmergencyContacts") val getEmergencyContacts: FormLinkDto? = null,
    @SerializedName("getTravelAddresses") val getTravelAddresses: FormLinkDto? = null,
    @SerializedName("getTravelClearanceNumbers") val getTravelClearanceNumbers: FormLinkDto? = null,
    @SerializedName("getTravelDocuments") val getTravelDocuments: FormLinkDto? = null,
    @SerializedName("self") val self: FormLinkDto? = null,
) {
    /**
     * A link's href and, for form links, the value sets the form is filled from; both are
     * nullable.
     */
    internal data class FormLinkDto(
        @SerializedName("href") val href: String? = null,
        @SerializedName("valuesets") val valuesetLinks: ValuesetLinksDto? = null,
    )

    /**
     * The nesting can recurse, since each value set link is itself a FormLinkDto with its own
     * optional valuesets.
     */
    internal data class ValuesetLinksDto(
        @SerializedName("getLoyaltyProgramPreference") val getLoyaltyProgramPreference: FormLinkDto? = null,
        @SerializedName("getSalutation") val getSalutation: FormLinkDto? = null,
    )
}
