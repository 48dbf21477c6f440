/*
 * Constants for the md digest: algorithm, appended phrase, and charset.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.request

internal const val HASH = "SHA-256"

internal const val PHRASE = "PHRASE_PLACEHOLDER"

internal const val ENCODING = "UTF-8"
