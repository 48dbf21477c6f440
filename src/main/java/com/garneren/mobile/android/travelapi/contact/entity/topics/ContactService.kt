package com.garneren.mobile.android.travelapi.contact.entity.topics

/**
 * Contact service: an object with the list of IDs describing services for a given channel.
 */
class ContactService()
