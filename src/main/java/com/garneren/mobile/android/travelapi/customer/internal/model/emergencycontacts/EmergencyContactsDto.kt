/*
 * Gson model of the emergency contacts response. The contacts and the add link arrive under
 * separate keys, and either may be null.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.emergencycontacts

import com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.links.LinkDto
import com.google.gson.annotations.SerializedName

/**
 * The emergency contacts of a customer and the link to add one.
 */
internal data class EmergencyContactsDto(
    @SerializedName("emergencyContacts") val emergencyContacts: List<EmergencyContactDto>? = null,
    @SerializedName("_links") val emergencyContactsLinks: EmergencyContactsLinksDto? = null,
) {
    /**
     * Holds only the "addEmergencyContact" link, read from the response's "_links" object.
     */
    internal data class EmergencyContactsLinksDto(
        @SerializedName("addEmergencyContact") val addEmergencyContactLink: LinkDto? = null,
    )
}
