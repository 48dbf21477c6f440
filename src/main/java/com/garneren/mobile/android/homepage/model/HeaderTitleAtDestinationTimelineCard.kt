package com.garneren.mobile.android.homepage.model

/**
 * Object representing the header title for the timeline when the user is at the destination.
 */
data object HeaderTitleAtDestinationTimelineCard : HomeCard("AT_DESTINATION_TIMELINE_HEADER")
