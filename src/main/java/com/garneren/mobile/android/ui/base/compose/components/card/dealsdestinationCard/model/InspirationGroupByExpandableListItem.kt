/*
 * Describes one inspiration card within a group: identifiers, image URL and its fallback,
 * duration, title, country, price and promo labels, plus card height and position.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.model

import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

/**
 * Both drawable resource ids default to this module's fallback image and duration icon, and height
 * defaults to AeroDimensions.dimension160. Only automationTagPrefix must be passed.
 */
public data class InspirationGroupByExpandableListItem(
    val id: String? = null,
    val parentId: String? = null,
    val code: String? = null,
    val isLoading: Boolean = true,
    val automationTagPrefix: String,
    val imageUrl: String? = null,
    val fallbackImage: Int = R.drawable.inspiration_card_fallback_image,
    val displayDurationLabel: String? = null,
    val displayDurationIcon: Int = R.drawable.ic_display_duration,
    val title: String? = null,
    val countryLabel: String? = null,
    val displayPrice: String? = null,
    val appCardHeight: Dp = AeroDimensions.dimension160,
    val cardIndex: Int = 0,
    val promoFareLabel: String? = null,
)
