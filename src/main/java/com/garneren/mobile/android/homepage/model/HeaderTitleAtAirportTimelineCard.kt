package com.garneren.mobile.android.homepage.model

/**
 * Data class representing the header title for the timeline when the user is at the airport.
 *
 * @property departureCityName The name of the departure city.
 */
data class HeaderTitleAtAirportTimelineCard(
    val departureCityName: String
) : HomeCard("AT_AIRPORT_TIMELINE_HEADER")
