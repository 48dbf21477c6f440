/*
 * Defines the Accept header value ContactUsBannerInterceptor adds, asking for the banners v1 HAL
 * JSON profile.
 */
package com.garneren.mobile.android.travelapi.contact.internal.service

internal const val CONTACT_US_BANNER_ACCEPT_VALUE = "application/hal+json;profile=com.garneren.contact.banners.v1"
