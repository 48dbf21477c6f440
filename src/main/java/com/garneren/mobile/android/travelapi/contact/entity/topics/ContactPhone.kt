package com.garneren.mobile.android.travelapi.contact.entity.topics

/**
 * Phone: an object with a list of phone numbers for a given channel
 */
class ContactPhone(
    /**
     * List of  a phone numbers for a given channel.
     */
    private val phoneNumbers: List<ContactPhoneNumber> = emptyList()
)
