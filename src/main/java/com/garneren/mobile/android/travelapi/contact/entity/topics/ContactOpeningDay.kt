package com.garneren.mobile.android.travelapi.contact.entity.topics

/**
 * Available working day(s) for a given channel and/or for a given country.
 */
class ContactOpeningDay()
