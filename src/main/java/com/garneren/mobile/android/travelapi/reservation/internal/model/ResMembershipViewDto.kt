/*
 * Maps a reservation's membership view from JSON through Gson, with up to three membership kinds:
 * company, frequent traveler and my-account. The three kinds share the same earn quote, link and
 * loyalty program types. Every property is nullable and defaults to null, so a key missing from
 * the JSON leaves that property null, and callers must check each level before reading deeper.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

// region membershipView
data class ResMembershipViewDto(
    @SerializedName("companyMembership")
    val companyMembership: ResCompanyMembershipDto? = null,
    @SerializedName("frequentTravelerMembership")
    val frequentTravelerMembership: ResFrequentTravelerMembershipDto? = null,
    @SerializedName("myAccountMembership")
    val myAccountMembership: ResMyAccountMembershipDto? = null,
) {
    /**
     * Holds the same four fields as the my-account membership: earn quote, links, loyalty program
     * and number.
     */
    data class ResCompanyMembershipDto(
        @SerializedName("earnQuote")
        val earnQuote: ResEarnQuoteDto? = null,
        @SerializedName("_links")
        val links: ResLinksDto? = null,
        @SerializedName("loyaltyProgram")
        val loyaltyProgram: ResLoyaltyProgramDto? = null,
        @SerializedName("number")
        val number: String? = null,
    )

    /**
     * Adds a membership type, a tier level and the fbLevel code and label pair to the fields the
     * other two kinds share.
     */
    data class ResFrequentTravelerMembershipDto(
        @SerializedName("earnQuote")
        val earnQuote: ResEarnQuoteDto? = null,
        @SerializedName("_links")
        val links: ResLinksDto? = null,
        @SerializedName("loyaltyProgram")
        val loyaltyProgram: ResLoyaltyProgramDto? = null,
        @SerializedName("membershipType")
        val membershipType: ResPairDto? = null,
        @SerializedName("number")
        val number: String? = null,
        @SerializedName("tierLevel")
        val tierLevel: ResPairDto? = null,
        @SerializedName("fbLevelCode")
        val fbLevelCode: String? = null,
        @SerializedName("fbLevelLabel")
        val fbLevelLabel: String? = null,
    )

    /**
     * Read from the JSON key "_links". Update and delete each wrap only an href string, and either
     * one may be absent.
     */
    data class ResLinksDto(
        @SerializedName("update")
        val update: ResUpdateDto? = null,
        @SerializedName("delete")
        val delete: ResDeleteDto? = null,
    ) {
        data class ResUpdateDto(
            @SerializedName("href")
            val href: String? = null,
        )

        data class ResDeleteDto(
            @SerializedName("href")
            val href: String? = null,
        )
    }

    /**
     * The carrier is a ResPairDto, while code and name stay plain strings.
     */
    data class ResLoyaltyProgramDto(
        @SerializedName("carrier")
        val carrier: ResPairDto? = null,
        @SerializedName("code")
        val code: String? = null,
        @SerializedName("name")
        val name: String? = null,
    )

    /**
     * Has the same shape as the company membership but is a separate type, so the two cannot be
     * swapped at compile time.
     */
    data class ResMyAccountMembershipDto(
        @SerializedName("earnQuote")
        val earnQuote: ResEarnQuoteDto? = null,
        @SerializedName("_links")
        val links: ResLinksDto? = null,
        @SerializedName("loyaltyProgram")
        val loyaltyProgram: ResLoyaltyProgramDto? = null,
        @SerializedName("number")
        val number: String? = null,
    )
}
// endregion
