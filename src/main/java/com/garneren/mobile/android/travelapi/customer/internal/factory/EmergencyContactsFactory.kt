/*
 * Converts emergency-contact DTOs into entities tagged with the owning customer id and a local
 * refresh timestamp. It also turns an entity back into the request body that carries only its
 * editable fields. The customerId the caller passes in is copied onto the collection and onto each
 * contact.
 */
package com.garneren.mobile.android.travelapi.customer.internal.factory

import androidx.annotation.VisibleForTesting
import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContact
import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContacts
import com.garneren.mobile.android.travelapi.customer.internal.model.emergencycontacts.EmergencyContactDto
import com.garneren.mobile.android.travelapi.customer.internal.model.emergencycontacts.EmergencyContactsDto
import com.garneren.mobile.android.travelapi.customer.internal.model.request.EmergencyContactRequestDto

/**
 * refreshDate is the device's wall-clock time in epoch milliseconds when the mapping runs, not a
 * value from the response. A null contact list gives an empty list.
 */
@VisibleForTesting
internal fun EmergencyContactsDto.toEmergencyContacts(customerId: String): EmergencyContacts =
    EmergencyContacts(
        customerId = customerId,
        emergencyContactList = this.emergencyContacts.orEmpty().map {
            // Each contact carries the same customerId that was passed in here.
            it.toEmergencyContact(customerId = customerId)
        },
        addEmergencyContactLink = this.emergencyContactsLinks?.addEmergencyContactLink?.href,
        refreshDate = System.currentTimeMillis()
    )

/**
 * A missing id becomes an empty string. The delete and update links are null when the link block
 * or the single link is absent.
 */
@VisibleForTesting
internal fun EmergencyContactDto.toEmergencyContact(customerId: String) = EmergencyContact(
    id = this.id.orEmpty(),
    customerId = customerId,
    givenNames = this.givenNames,
    surname = this.surname,
    number = this.number,
    email = this.email,
    deleteLink = this.emergencyContactLinks?.deleteEmergencyContactLink?.href,
    updateLink = this.emergencyContactLinks?.updateEmergencyContact?.href,
)

/**
 * Only email, number and the two name fields go into the request. The id, customerId and links are
 * dropped.
 */
@VisibleForTesting
internal fun EmergencyContact.toEmergencyContactRequestDto(): EmergencyContactRequestDto =
    EmergencyContactRequestDto(
        email = this.email,
        number = this.number,
        givenNames = this.givenNames,
        surname = this.surname,
    )
