/*
 * Groups six optional tagging strings into one immutable value.
 */
package com.garneren.mobile.android.checkin_ui.model

/**
 * Every field defaults to null, so callers pass only the values they have.
 */
data class TaggingData(
    val supportValue: String? = null,
    val tiValue: String? = null,
    val dlValue: String? = null,
    val eventPlaceValue: String? = null,
    val eventTypeValue: String? = null,
    val eventValue: String? = null,
)
