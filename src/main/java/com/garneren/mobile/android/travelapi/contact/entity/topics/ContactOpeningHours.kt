package com.garneren.mobile.android.travelapi.contact.entity.topics

/**
 * Opening hours
 */
class ContactOpeningHours()
