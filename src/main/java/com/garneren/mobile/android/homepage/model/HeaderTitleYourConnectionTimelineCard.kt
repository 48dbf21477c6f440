package com.garneren.mobile.android.homepage.model

/**
 * Data class representing the header title for the timeline of your connection.
 *
 * @property departureCityName The name of the departure city.
 * @property connectionTime Optional time of the connection.
 */
data class HeaderTitleYourConnectionTimelineCard(
    val departureCityName: String,
    val connectionTime: String? = null
) : HomeCard("YOUR_CONNECTION_TIMELINE_HEADER")
