/*
 * Defines the Accept header value ContactInterceptor adds, asking for the contacts v3 HAL JSON
 * profile.
 */
package com.garneren.mobile.android.travelapi.contact.internal.service

internal const val CONTACT_ACCEPT_VALUE = "application/hal+json;charset=UTF-8;profile=com.garneren.contact.contacts.v3"
