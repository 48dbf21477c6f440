/*
 * Room entity holding a contact's name, relation, phone, email, primary flag and timestamp.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garneren.mobile.android.travelapi.reservation.enums.ResEmergencyContactRelationType

@Entity
class ResEmergencyContact {
    @PrimaryKey
    var contactId: Long = 0

    var relationType: ResEmergencyContactRelationType? = null

    var firstName: String? = null

    var middleName: String? = null

    var lastName: String? = null

    var phoneNumber: String? = null

    var email: String? = null

    var primary: Boolean = false

    var timestamp: Long = 0
}
