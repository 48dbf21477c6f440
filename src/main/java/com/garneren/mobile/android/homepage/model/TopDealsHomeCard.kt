package com.garneren.mobile.android.homepage.model

/**
 * Represents a home card that highlights top deals.
 */
data object TopDealsHomeCard : HomeCard(
  title = "TOP_DEALS_CARD",
)
