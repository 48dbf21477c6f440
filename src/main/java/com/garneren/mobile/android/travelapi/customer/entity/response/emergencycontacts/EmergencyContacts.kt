package com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Emergency contacts of a customer
 *
 * @property customerId customer identifier
 * @property emergencyContactList available list of emergency contacts for the current customer
 * @property addEmergencyContactLink link to add an emergency contact
 * @property refreshDate refresh date
 */
@Entity
data class EmergencyContacts internal constructor(
    @PrimaryKey var customerId: String = "",
    @Ignore var emergencyContactList: List<EmergencyContact> = emptyList(),
    var addEmergencyContactLink: String? = null,
    var refreshDate: Long = 0L
)
