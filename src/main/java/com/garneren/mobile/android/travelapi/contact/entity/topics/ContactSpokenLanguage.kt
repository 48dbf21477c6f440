package com.garneren.mobile.android.travelapi.contact.entity.topics

/**
 * List of  available speaking language(s) on a given channel.
 */
class ContactSpokenLanguage()
