package com.garneren.mobile.android.profileui.emergencycontact.ui

import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.profileui.emergencycontact.model.EmergencyContactData
import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContact

fun List<EmergencyContact>.toEmergencyContactData(): List<EmergencyContactData> = mapContacts(this)

/**
 * Null names, email and number become empty strings, so the UI model never holds null for them.
 * Only names are title-cased; links stay nullable.
 */
private fun mapContacts(emergencyContactList: List<EmergencyContact>): List<EmergencyContactData> =
    emergencyContactList.map {
        EmergencyContactData(
            id = it.contactId,
            firstName = it.givenNames.orEmpty().toTitleCase(),
            lastName = it.surname.orEmpty().toTitleCase(),
            email = it.email.orEmpty(),
            phoneNumber = it.number.orEmpty(),
            deleteLink = it.deleteLink,
            updateLink = it.updateLink
        )
    }
