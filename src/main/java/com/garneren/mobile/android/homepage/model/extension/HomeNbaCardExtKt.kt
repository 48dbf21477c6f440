package com.garneren.mobile.android.homepage.model.extension

import com.garneren.mobile.android.cul.nba.model.NbaFeedbackIdentifier
import com.garneren.mobile.android.cul.reservation.extension.isFlown
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Maps this [BookingConnection] to an [NBAHomeCard] for the homepage NBA section.
 * No card is built when the last segment is flown. Creates the NBA card list,
 * and separately tracks the primary action and the following action.
 * @param hideNba When true, returns null.
 * @return An [NBAHomeCard] container or null if NBA is hidden or has no eligible actions.
 */
fun BookingConnection.toNBAHomeCard(
    hideNba: Boolean
): NBAHomeCard? = if (!hideNba && connection.segments.lastOrNull()?.isFlown() != true && nextBestAction.isNotEmpty()) {
    // Unrecognised codes and partner actions without an href map to null and are dropped. This
    // list can therefore be shorter than the input.
    val nextBestActionsCards = nextBestAction.mapNotNull {
        it.toNBACard(
            reservation = reservation,
            defaultConnectionId = connection.position
        )
    }
    // The primary card comes only from the first raw action. If that action maps to null, there is
    // no primary, even when later actions are valid.
    val primaryAction = nextBestAction.firstOrNull()?.toNBACard(
        reservation = reservation,
        defaultConnectionId = connection.position
    )
    // The secondary card is looked up only when a primary exists. It is index 1 of the unfiltered
    // actions, not of the mapped cards.
    val upsellAction = primaryAction?.let {
        nextBestAction.getOrNull(1)?.toNBACard(
            reservation = reservation,
            defaultConnectionId = connection.position
        )
    }
    NBAHomeCard(
        primaryNBACard = primaryAction,
        upsellNBACard = upsellAction,
        nbaList = nextBestActionsCards
    )
} else {
    // Null is returned when NBA is hidden, the last segment is flown or there are no actions. A
    // connection with no segments does not count as flown.
    null
}

/**
 * Maps a [NextBestAction] to an [NBACard] UI model.
 * Resolves the card type from the action code and validates the href
 * for partner-type cards. Returns null if the action code is unrecognised
 * or a partner action has no href.
 */
private fun NextBestAction.toNBACard(
    reservation: Reservation,
    defaultConnectionId: Int
): NBACard? = when (actionCode) {
    // Any code not listed here maps to null, so that action gets no card.
    NBAType.Baggage -> NBACard.NBAHomeCardType.NBA_BAGGAGE
    NBAType.Seat -> NBACard.NBAHomeCardType.NBA_SEAT
    NBAType.PaidUpgrade -> NBACard.NBAHomeCardType.NBA_PAID_UPGRADE
    NBAType.Environmental -> NBACard.NBAHomeCardType.NBA_ENVIRONMENTAL
    NBAType.Insurance -> NBACard.NBAHomeCardType.NBA_INSURANCE
    NBAType.Lounge -> NBACard.NBAHomeCardType.NBA_LOUNGE
    NBAType.Accommodation -> NBACard.NBAHomeCardType.NBA_HOTEL
    NBAType.Meal -> NBACard.NBAHomeCardType.NBA_MEAL
    NBAType.Car -> NBACard.NBAHomeCardType.NBA_CAR_SERVICES
    NBAType.Amex -> NBACard.NBAHomeCardType.NBA_AMEX
    NBAType.Wifi -> NBACard.NBAHomeCardType.NBA_WIFI
    NBAType.Conciergerie -> NBACard.NBAHomeCardType.NBA_CONCIERGERIE
    else -> null
}?.let { type ->
    if (type.isPartner && href.isNullOrEmpty()) return@let null
    // The action's own connectionId wins, and the passed default is used only when it is null.
    // Missing display texts become empty strings.
    NBACard(
        title = homeDisplay?.title.orEmpty(),
        description = homeDisplay?.description.orEmpty(),
        nbaFeedbackIdentifier = NbaFeedbackIdentifier(
            feedbackUrl = feedbackUrl,
            channel = "HP",
            actionId = actionId.orEmpty()
        ),
        cardType = type,
        bookingCode = reservation.reservationId,
        connectionId = connectionId ?: defaultConnectionId,
        segmentId = segmentId,
        nbaHref = href,
        richImageUrl = homeDisplay?.richImage,
        bannerImageUrl = homeDisplay?.image,
        iconUrl = homeDisplay?.icon
    )
}
