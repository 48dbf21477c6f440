package com.garneren.mobile.android.homepage.model

import com.garneren.mobile.android.cul.nba.model.NbaFeedbackIdentifier

/**
 * This class is responsible for holding all the card information required to display a Next Best Action
 */
data class NBACard(
    val optimizelyScore: Int = 1,
    val title: String,
    val description: String,
    val nbaFeedbackIdentifier: NbaFeedbackIdentifier,
    val cardType: NBAHomeCardType,
    val bookingCode: String,
    val connectionId: Int,
    val segmentId: Int?,
    val nbaHref: String?,
    val richImageUrl: String?,
    val bannerImageUrl: String?,
    val iconUrl: String?
) {
    /**
     * Contains all possible types of Next Best Action
     */
    enum class NBAHomeCardType(val code: String, val isPartner: Boolean = false) {
        /**
         * Every code currently matches its constant name exactly.
         */
        NBA_BAGGAGE("NBA_BAGGAGE"),
        NBA_SEAT("NBA_SEAT"),
        NBA_PAID_UPGRADE("NBA_PAID_UPGRADE"),
        NBA_ENVIRONMENTAL("NBA_ENVIRONMENTAL"),
        NBA_INSURANCE("NBA_INSURANCE"),
        NBA_LOUNGE("NBA_LOUNGE"),
        /**
         * Only the hotel, car services and Amex entries pass isPartner as true; every other entry
         * falls back to the false default.
         */
        NBA_HOTEL("NBA_HOTEL", true),
        NBA_MEAL("NBA_MEAL"),
        NBA_CAR_SERVICES("NBA_CAR_SERVICES", true),
        NBA_AMEX("NBA_AMEX", true),
        NBA_WIFI("NBA_WIFI"),
        NBA_CONCIERGERIE("NBA_CONCIERGERIE"),
    }
}
