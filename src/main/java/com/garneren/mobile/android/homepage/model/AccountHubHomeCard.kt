package com.garneren.mobile.android.homepage.model

/**
 * Represents the home card that leads to the account hub (log in).
 */
data object AccountHubHomeCard : HomeCard(
  title = "ACCOUNT_HUB_CARD",
)
