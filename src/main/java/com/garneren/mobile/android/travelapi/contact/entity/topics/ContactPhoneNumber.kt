package com.garneren.mobile.android.travelapi.contact.entity.topics

/**
 * Country phone number
 */
class ContactPhoneNumber()
