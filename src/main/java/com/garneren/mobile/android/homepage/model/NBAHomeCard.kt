package com.garneren.mobile.android.homepage.model

/**
 * This class is responsible for managing all Next Best Action-related cards
 *
 * @param primaryNBACard Should contain the base card for the Next Best Action
 * @param upsellNBACard Up-sell card for the Next Best Action
 * @param nbaList should contain all NBA Cards available in the current context
 */
data class NBAHomeCard(
    val primaryNBACard: NBACard? = null,
    val upsellNBACard: NBACard? = null,
    val nbaList: List<NBACard> = listOf()
) : HomeCard("NBA_CARD")
