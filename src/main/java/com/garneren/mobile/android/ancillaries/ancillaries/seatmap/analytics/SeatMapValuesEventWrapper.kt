package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics

/**
 * Values of a seat map analytics event (see SeatMapAction.toEventWrapper): the support suffix,
 * the interaction type sent as "dl", the event type and the event value.
 */
data class SeatMapValuesEventWrapper(
    val support: String,
    val interactionType: String,
    val eventType: String,
    val eventValue: String
)
