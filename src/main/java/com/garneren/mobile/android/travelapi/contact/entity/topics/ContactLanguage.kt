package com.garneren.mobile.android.travelapi.contact.entity.topics

/**
 * Languages: speaking language(s)
 */
class ContactLanguage()
