/*
 * Header names and values that the wallet interceptor sets on each request.
 */
package com.garneren.mobile.android.walletapi.internal.util

internal const val APPLICATION_JSON_CONTENT_TYPE = "application/json"
internal const val ACCEPT_LANGUAGE_KEY = "Accept-Language"
internal const val CONTENT_TYPE_HEADER = "Content-Type"
internal const val AFKL_TRAVEL_CLIENT_KEY = "AFKL-TRAVEL-Host"
