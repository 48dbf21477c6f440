/*
 * Gson model of one emergency contact as the customer API returns it, with its update and delete
 * links nested under the "_links" key. Every property defaults to null, so a key missing from the
 * JSON stays null.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.emergencycontacts

import com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.links.LinkDto
import com.google.gson.annotations.SerializedName

/**
 * One emergency contact and its update and delete links.
 */
internal data class EmergencyContactDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("givenNames") val givenNames: String? = null,
    @SerializedName("surname") val surname: String? = null,
    @SerializedName("number") val number: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("_links") val emergencyContactLinks: EmergencyContactLinksDto? = null,
) {
    /**
     * Each link reads a key without the Link suffix; for example, "deleteEmergencyContact" fills
     * deleteEmergencyContactLink.
     */
    internal data class EmergencyContactLinksDto(
        @SerializedName("deleteEmergencyContact") val deleteEmergencyContactLink: LinkDto? = null,
        @SerializedName("updateEmergencyContact") val updateEmergencyContact: LinkDto? = null,
    )
}
