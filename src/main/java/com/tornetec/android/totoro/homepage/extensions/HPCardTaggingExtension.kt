/*
 * Turns home cards into analytics tag strings. getTrackingTag picks a tag by card class and
 * delegates to getBannerTag for banners, getTransferTag for transfers and getNbaTag for each NBA
 * offer. getCardCategory groups a card as "nba", "self_service" or "timeline", and
 * countPrecedingHeaderCards gives a position based on the header cards. None of the functions hold
 * state, so they can be called in any order.
 */
package com.tornetec.android.totoro.homepage.extensions

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.homepage.model.AFPlayHomeCard
import com.garneren.mobile.android.homepage.model.AirportMapTimelineCard
import com.garneren.mobile.android.homepage.model.BoardingPassTimelineCard
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.CheckInTimelineCard
import com.garneren.mobile.android.homepage.model.CheckListTimelineCard
import com.garneren.mobile.android.homepage.model.FollowMyBagHomeCard
import com.garneren.mobile.android.homepage.model.HPTimeLineHeaderCard
import com.garneren.mobile.android.homepage.model.HeaderTitleAtAirportTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleAtDestinationTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleBeforeFlightTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleYourConnectionTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.homepage.model.NBACard.NBAHomeCardType
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.garneren.mobile.android.homepage.model.NotificationBannerHomeCard
import com.garneren.mobile.android.homepage.model.TransferCard
import com.garneren.mobile.android.homepage.model.TravelGuideTimelineCard
import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType

fun getBannerTag(type: BannerType) =
    when (type) {
        BannerType.EMERGENCY -> "banner_erm"
        // The emergency tag is fixed, while disruption tags embed the banner type's code. The when
        // has no else branch, so a new BannerType value would not compile until it is mapped here.
        BannerType.DISRUPTION -> "banner_${type.code}"
    }

/**
 * Each NBA card type maps to one fixed tag, and like the banner mapping this when has no else
 * branch.
 */
fun getNbaTag(nbaCard: NBACard) = when (nbaCard.cardType) {
    NBAHomeCardType.NBA_BAGGAGE -> "nba_bag"
    NBAHomeCardType.NBA_SEAT -> "nba_seat"
    NBAHomeCardType.NBA_PAID_UPGRADE -> "nba_paid_upgrade"
    NBAHomeCardType.NBA_ENVIRONMENTAL -> "nba_environment"
    NBAHomeCardType.NBA_INSURANCE -> "nba_insurance"
    NBAHomeCardType.NBA_LOUNGE -> "nba_lounge"
    NBAHomeCardType.NBA_HOTEL -> "nba_booking.com"
    NBAHomeCardType.NBA_MEAL -> "nba_meal"
    NBAHomeCardType.NBA_CAR_SERVICES -> "nba_hertz"
    NBAHomeCardType.NBA_AMEX -> "nba_amex"
    NBAHomeCardType.NBA_WIFI -> "nba_wifi"
    NBAHomeCardType.NBA_CONCIERGERIE -> "nba_conciergerie"
}

/** Return the number of header cards before the given card minus one, or 0 if the card is not in the list */
fun countPrecedingHeaderCards(card: HomeCard, timeLineCards: List<HomeCard>): Int {
    // indexOf returns the first equal card, so a duplicate card is always measured from its first
    // occurrence.
    val index = timeLineCards.indexOf(card)
    return if (index >= 0) {
        val subList = timeLineCards.subList(
            0,
            index
        )
        // With headers at indexes 0 and 3 and the card at 5, the sublist 0..4 holds two headers
        // and the result is 1. A card with no earlier header, such as one at index 0, gets -1.
        subList.filter {
            it is HeaderTitleBeforeFlightTimelineCard ||
                it is HeaderTitleAtAirportTimelineCard ||
                it is HeaderTitleYourConnectionTimelineCard ||
                it is HeaderTitleAtDestinationTimelineCard
        }.size - 1
    } else {
        0
    }
}

/**
 * NBAHomeCard is checked first, and every card type not listed, such as headers and banners, falls
 * into "timeline".
 */
fun getCardCategory(card: HomeCard) = when (card) {
    is NBAHomeCard -> "nba"
    is CheckListTimelineCard,
    is CheckInTimelineCard,
    is BoardingPassTimelineCard,
    is TransferCard,
    is BookingInformationTimelineCard -> "self_service"
    else -> "timeline"
}

/**
 * A boarding pass tag becomes "boarding_pass;" plus the name of the first delivery-options error,
 * or just "boarding_pass" when there are no errors. An NBA card joins the primary, upsell and list
 * tags with ";", dropping missing parts, so a card with no offers yields an empty string. Unlisted
 * card types return null.
 */
fun getTrackingTag(card: HomeCard) = when (card) {
    is HPTimeLineHeaderCard -> "header"
    is NotificationBannerHomeCard -> getBannerTag(card.type)
    is BookingInformationTimelineCard -> "flight_details"
    is CheckListTimelineCard -> "checklist"
    is CheckInTimelineCard -> "checkin"
    is BoardingPassTimelineCard -> listOfNotNull(
        "boarding_pass",
        card.deliveryOptionsErrors.firstOrNull()?.name
    ).joinToString(";")
    is FollowMyBagHomeCard -> "follow_my_bag"
    is AirportMapTimelineCard -> "airport_maps"
    is AFPlayHomeCard -> "af_press"
    is TravelGuideTimelineCard -> "destination"
    is NBAHomeCard -> listOfNotNull(
        card.primaryNBACard?.let { getNbaTag(it) }.takeIf { it.isNotNullOrEmpty() },
        card.upsellNBACard?.let { getNbaTag(it) }.takeIf { it.isNotNullOrEmpty() },
        card.nbaList.takeIf { it.isNotEmptyCollection() }?.joinToString(";") { nba -> getNbaTag(nba) }
    ).joinToString(";")
    is TransferCard -> getTransferTag(card)
    else -> null
}

/**
 * Each of the four severities maps to its own transfer tag, and the when has no else branch, so a
 * new Severity value must be added here to compile.
 */
fun getTransferTag(card: TransferCard) = when (card.severity) {
    Severity.Error -> "transfer_to_manage"
    Severity.Success -> "transfer_ok"
    Severity.Information -> "transfer_information"
    Severity.Warning -> "transfer_short"
}
