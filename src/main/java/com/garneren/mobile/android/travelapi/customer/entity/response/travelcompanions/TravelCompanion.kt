/*
 * Room entity that stores one travel companion per row of its own table and ties it by customerId
 * to the TravelCompanions row of the same customer. The loyalty programme preference is flattened
 * into columns prefixed LOYALTY_PROGRAM_PREF_.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * A travel companion of the customer, with its links and the value sets it is filled from.
 */
@Entity(
    foreignKeys = [ForeignKey(
        entity = TravelCompanions::class,
        parentColumns = ["customerId"],
        childColumns = ["customerId"],
        onDelete = ForeignKey.CASCADE
    )]
)
/**
 * The key is the id alone, so ids must be unique across all customers. Deleting the parent
 * TravelCompanions row deletes its companions, and a companion can only be stored once a parent
 * row with its customerId exists.
 */
data class TravelCompanion(
    @PrimaryKey val id: String = "",
    val customerId: String = "",
    val dateOfBirth: String? = null,
    val email: String? = null,
    val givenNames: String? = null,
    val salutationCode: String? = null,
    val salutationName: String? = null,
    val surname: String? = null,
    val deleteLink: String? = null,
    val selfLink: String? = null,
    val updateLink: String? = null,
    @Embedded(prefix = "LOYALTY_PROGRAM_PREF_") val loyaltyProgramPref: LoyaltyProgramPreference? = null,
    val loyaltyProgramPrefValueSetsLink: String? = null,
    val salutationValueSetsLink: String? = null,
)
