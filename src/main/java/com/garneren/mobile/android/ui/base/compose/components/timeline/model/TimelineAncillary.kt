/*
 * Lists the kinds of ancillary service an Ancillary item can be tagged with.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.model

enum class TimelineAncillary {
    LUGGAGE,
    MEAL,
    WIFI,
    LOUNGE,
    INSURANCE,
    ENVIRONMENTAL,
    REFORESTATION,
    CONCIERGERIE,
    SEAT,
    OTHER,
    CHANGE_PASS
}
