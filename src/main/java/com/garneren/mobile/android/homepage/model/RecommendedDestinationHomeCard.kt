package com.garneren.mobile.android.homepage.model

/**
 * Represents a home card that recommends a destination.
 */
data object RecommendedDestinationHomeCard : HomeCard (
  title = "RECOMMENDED_DESTINATION_CARD",
)
