/*
 * Gson model of one communication channel on a reservation: the outer object holds up to three
 * optional channel kinds, each a nested class with its own value and update/delete links. Every
 * property defaults to null, so a channel kind that is absent from the JSON stays null.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

data class ResCommunicationChannelViewDto (
    @SerializedName("emailAddress")
    val emailAddress: EmailAddressDto? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: PhoneNumberDto? = null,
    @SerializedName("socialMediaAccount")
    val socialMediaAccount: SocialMediaAccountDto? = null
) {
    /**
     * The email string and its links are independent, so either can be present without the other.
     */
    data class EmailAddressDto(
        @SerializedName("emailAddress")
        val emailAddress: String? = null,
        @SerializedName("_links")
        val links: ResUpdateDeleteLinksDto? = null
    )
    data class PhoneNumberDto(
        @SerializedName("_links")
        val links: ResUpdateDeleteLinksDto? = null,
        @SerializedName("phoneNumber")
        val phoneNumber: String? = null,
        @SerializedName("type")
        val type: ResPairDto? = null
    )

    /**
     * The account is identified only by id and a ResPairDto type; no handle or address field is
     * mapped.
     */
    data class SocialMediaAccountDto(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("_links")
        val links: ResUpdateDeleteLinksDto? = null,
        @SerializedName("type")
        val type: ResPairDto? = null
    )
}
