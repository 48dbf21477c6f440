package com.garneren.mobile.android.homepage.model

/**
 * Represents a home card that recommends a destination.
 */
data object RecommendedDestinationHomeCard : HomeCard (
  id = "RECOMMENDED_DESTINATION_CARD",
  type = null,
)
