package com.garneren.mobile.android.profileui.travelcompanion.model

/**
 * Data class representing a Travel Companion's data.
 *
 * @property id the unique identifier of the Travel Companion.
 * @property salutationCode the code representing the Travel Companion's salutation.
 * @property salutationName the name of the Travel Companion's salutation.
 * @property firstName the first name of the Travel Companion.
 * @property lastName the last name of the Travel Companion.
 * @property email the email address of the Travel Companion.
 * @property dateOfBirth the date of birth of the Travel Companion.
 * @property loyaltyProgramCode the code representing the Travel Companion's loyalty program.
 * @property loyaltyProgramName the name of the Travel Companion's loyalty program.
 * @property loyaltyProgramNumber the number associated with the Travel Companion's loyalty program.
 * @property deleteLink the link to delete the Travel Companion's data.
 * @property updateLink the link to update the Travel Companion's data.
 */
data class TravelCompanionData(
    val id: String,
    val salutationCode: String,
    val salutationName: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val dateOfBirth: String,
    val loyaltyProgramCode: String?,
    val loyaltyProgramName: String?,
    val loyaltyProgramNumber: String?,
    val deleteLink: String? = null,
    val updateLink: String? = null
)
