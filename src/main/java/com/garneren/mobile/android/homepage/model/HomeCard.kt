package com.garneren.mobile.android.homepage.model

/**
 * Base class for all home card items in the homepage.
 *
 * @property title The title of the card.
 */
sealed class HomeCard(
    open val title: String
)
