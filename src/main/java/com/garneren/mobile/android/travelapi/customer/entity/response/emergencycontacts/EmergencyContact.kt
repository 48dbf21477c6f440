/*
 * Room entity storing one emergency contact per row, keyed by id; EmergencyContacts ignores its
 * list, so customerId is what ties a stored row to a customer.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class EmergencyContact internal constructor(
    @PrimaryKey var id: String = "",
    var customerId: String = "",
    var givenNames: String? = null,
    var surname: String? = null,
    var number: String? = null,
    var email: String? = null,
    var deleteLink: String? = null,
    var updateLink: String? = null
)
