package com.garneren.mobile.android.homepage.model

/**
 * Object representing the header title for the timeline before the flight.
 */
data object HeaderTitleBeforeFlightTimelineCard : HomeCard("BEFORE_FLIGHT_TIMELINE_HEADER")
