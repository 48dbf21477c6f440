/*
 * Turns homepage cards, click kinds and a reservation into the values sent with analytics events.
 * The class holds no state, so each method works only from its arguments. Click methods return an
 * EventData or HpCardClickEventData, or null when the card type or a needed input does not match a
 * tracked case. List methods build semicolon-joined tags through getTrackingTag and getBannerTag.
 * A timeline click is classed by the nearest section header card above it in the list.
 */
package com.tornetec.android.totoro.homepage.analytics

import com.garneren.mobile.android.homepage.enum_.HomeTabType
import com.garneren.mobile.android.homepage.model.AccountHubHomeCard
import com.garneren.mobile.android.homepage.model.HPGetInspiredHeaderCard
import com.garneren.mobile.android.homepage.model.HPPromotionalCards
import com.garneren.mobile.android.homepage.model.HeaderTitleAtAirportTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleAtDestinationTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleBeforeFlightTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleYourConnectionTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.homepage.model.NBACard.NBAHomeCardType
import com.garneren.mobile.android.homepage.model.NotificationBannerHomeCard
import com.garneren.mobile.android.homepage.model.PartnersHomeCard
import com.garneren.mobile.android.homepage.model.RecommendedDestinationHomeCard
import com.garneren.mobile.android.homepage.model.TopDealsHomeCard
import com.garneren.mobile.android.homepage.model.TransferCard
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResPassengerType
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.isOneWay
import com.tornetec.android.totoro.homepage.analytics.constant.HomePageEventConstants
import com.tornetec.android.totoro.homepage.extensions.getBannerTag
import com.tornetec.android.totoro.homepage.extensions.getTrackingTag

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * NOTA BENE: Stat logging UseCase only for the homepage screen.
 */
class HPEventParamUseCase {

    /**
     * Each constant carries the event type string for one timeline section; getNextTripEventData
     * picks one from the header that precedes a clicked card.
     */
    enum class HPTimeLineCardEventType(val eventType: String) {
        BEFORE_FLIGHT("before_your_flight"),
        AT_AIRPORT("at_the_airport"),
        WITHIN_CONNECTION("connection"),
        AT_DESTINATION("at_destination"),
    }

    /**
     * The suffix is prefixed to form the support value, so suffix "deals" gives "homepage_deals".
     */
    fun buildCardClickEventData(
        eventValue: String,
        eventType: String,
        suffix: String,
        dlType: HomePageEventConstants.DLType,
        tab: HomeTabType,
    ): HpCardClickEventData {
        val supportValue = "homepage_$suffix"
        // Any DLType other than CARD is reported as "button".
        val localDlType = if (dlType == HomePageEventConstants.DLType.CARD)
            "card"
        else
            "button"
        val eventPlace = "homepage"
        // The inspiration tab reports the event type as its impression and the timeline tab
        // reports the event value; with no else branch, this when must name every HomeTabType
        // value, so a new tab needs a branch here.
        val impressionVal = when (tab) {
            HomeTabType.HP_INSPIRATION_SCREEN -> eventType
            HomeTabType.HP_TIMELINE_SCREEN -> eventValue
        }

        return HpCardClickEventData(
            supportValue = supportValue,
            dlValue = localDlType,
            eventPlace = eventPlace,
            eventType = eventType,
            eventVal = eventValue,
            impressionValue = impressionVal,
        )
    }

    /**
     * Returns null for any card other than TopDealsHomeCard or HPGetInspiredHeaderCard, and also
     * when the input that the matched case needs is missing.
     */
    internal fun getBestDealsEventData(
        card: HomeCard,
        exploCity: String?,
        exploClick: HomePageEventConstants.BestDealsClickType?,
    ): EventData? {
        return when {
            card is TopDealsHomeCard -> {
                // A null exploClick reaches the else branch and yields null.
                when (exploClick) {
                    HomePageEventConstants.BestDealsClickType.CHOOSE_CITY -> EventData(
                        eventValue = "choose_city",
                        eventType = "best_deals",
                        support = "best_deals_city",
                    )
                    HomePageEventConstants.BestDealsClickType.VIEW_ALL -> EventData(
                        eventValue = "view_all",
                        eventType = "best_deals",
                        support = "best_deals_view_all",
                    )
                    // EXPLORE uses the city as its event value, so a null city yields null rather
                    // than an event.
                    HomePageEventConstants.BestDealsClickType.EXPLORE -> exploCity?.let {
                        EventData(
                            eventValue = it,
                            eventType = "best_deals",
                            support = "best_deals_explore",
                        )
                    }
                    else -> null
                }
            }
            // The header card is tracked only when a city string is given, and that string is sent
            // as the event value under "fb_tier_level".
            card is HPGetInspiredHeaderCard && exploCity != null -> {
                EventData(
                    eventValue = exploCity,
                    eventType = "fb_tier_level",
                    support = "tier_level_details",
                )
            }
            else -> null
        }
    }

    /**
     * AccountHubHomeCard always yields the login event and ignores cardId.
     */
    internal fun getAccountOrPromoEventData(
        card: HomeCard,
        cardId: String?,
    ): EventData? {
        return when {
            card is AccountHubHomeCard -> EventData(
                eventValue = "login_cta",
                eventType = "account_card",
                support = "account_card",
            )

            // The card id becomes the event value with a suffix, so "spring" gives
            // "spring_select"; a null id yields null.
            card is HPPromotionalCards && cardId != null -> EventData(
                eventValue = cardId + "_select",
                eventType = "marketing_card",
                support = "marketing_card_select",
            )

            else -> null
        }
    }

    /**
     * Empty tags are dropped before the final join, so no ";;" appears. For example, a header
     * card, a deals card and an untracked card give "header;deals".
     */
    fun buildCardsTagList(cards: List<HomeCard>): String {
        return cards.map {
            // A promotional card adds every non-null carousel card id and a partners card adds
            // every partner event value, so one card can add several ";"-separated tags; null
            // partners add nothing.
            when (it) {
                is HPGetInspiredHeaderCard -> "header"
                is NotificationBannerHomeCard -> getBannerTag(it.type)
                is AccountHubHomeCard -> "login"
                is HPPromotionalCards -> it.hpCarouselComponentCardData.carouselComponentList.mapNotNull { it.cardId }
                    .joinToString(";")
                is TopDealsHomeCard -> "deals"
                is PartnersHomeCard -> it.partners?.joinToString(";") { it.eventValue } ?: ""
                is RecommendedDestinationHomeCard -> "destination"
                else -> ""
            }
        }.filter { it.isNotEmpty() }.joinToString(";")
    }

    /**
     * Seat and paid upgrade both map to "SEA", so a code does not identify a single card type.
     */
    fun getNbaCardCode(card: NBACard): String {
        return when (card.cardType) {
            NBAHomeCardType.NBA_BAGGAGE -> "BAG"
            NBAHomeCardType.NBA_SEAT -> "SEA"
            NBAHomeCardType.NBA_PAID_UPGRADE -> "SEA"
            NBAHomeCardType.NBA_ENVIRONMENTAL -> "E_SAF"
            NBAHomeCardType.NBA_INSURANCE -> "INS"
            NBAHomeCardType.NBA_LOUNGE -> "LOU"
            NBAHomeCardType.NBA_MEAL -> "MEA"
            NBAHomeCardType.NBA_WIFI -> "WIFI"
            NBAHomeCardType.NBA_CAR_SERVICES -> "CAR"
            NBAHomeCardType.NBA_AMEX -> "AMEX"
            NBAHomeCardType.NBA_HOTEL -> "HTL"
            NBAHomeCardType.NBA_CONCIERGERIE -> "SCS"
        }
    }

    /**
     * True gives ("homepage_get_inspired_destination_view_all", "destination_view_all"); false
     * gives the "destination_guide" pair.
     */
    internal fun getGetInspiredEventPair(
        hasEventOnViewAll: Boolean,
    ): Pair<String, String> {
        val fbValue =
            if (hasEventOnViewAll) "destination_view_all" else "destination_guide"
        return "homepage_get_inspired_$fbValue" to fbValue
    }

    internal fun getNextTripEventData(
        card: HomeCard,
        timeLineCards: List<HomeCard>,
    ): EventData? {
        // A card without a tracking tag yields null, and this includes transfer cards, even though
        // their value and support strings do not use the tag.
        val cardId = getTrackingTag(card) ?: return null
        // indexOf matches by equality and returns the first match; an absent card gives -1, which
        // is turned into null.
        val index = timeLineCards.indexOf(card).takeIf { it >= 0 } ?: return null

        // The exclusive range leaves out the clicked card itself; at index 0 the slice is empty.
        val previousFewTimeLine = timeLineCards.slice(0..<index)
        // lastOrNull picks the header closest above the card, so each header governs the cards up
        // to the next one.
        val currentHeader = previousFewTimeLine.lastOrNull {
            it is HeaderTitleBeforeFlightTimelineCard ||
                it is HeaderTitleAtAirportTimelineCard ||
                it is HeaderTitleYourConnectionTimelineCard ||
                it is HeaderTitleAtDestinationTimelineCard
        }
        val isTransferCard = card is TransferCard

        // A card with no header above it is counted as BEFORE_FLIGHT.
        val nextTripEventVal = when (currentHeader) {
            is HeaderTitleBeforeFlightTimelineCard -> HPTimeLineCardEventType.BEFORE_FLIGHT
            is HeaderTitleAtAirportTimelineCard -> HPTimeLineCardEventType.AT_AIRPORT
            is HeaderTitleYourConnectionTimelineCard -> HPTimeLineCardEventType.WITHIN_CONNECTION
            is HeaderTitleAtDestinationTimelineCard -> HPTimeLineCardEventType.AT_DESTINATION
            else -> HPTimeLineCardEventType.BEFORE_FLIGHT
        }

        // A transfer card replaces every field: type "transfer", value "see_details", support
        // "next_trip_transfer_details" and BUTTON. Otherwise a card tagged "bag" under an airport
        // header gives value "bag", type "at_the_airport", support "next_trip_bag" and CARD.
        val nextTripEventType = if (isTransferCard) {
            "transfer"
        } else {
            nextTripEventVal.eventType
        }

        return EventData(
            eventValue = if (isTransferCard) {
                "see_details"
            } else {
                cardId
            },
            eventType = nextTripEventType,
            support = "next_trip_" + if (isTransferCard) {
                "transfer_details"
            } else {
                cardId
            },
            dlType = if (isTransferCard) {
                HomePageEventConstants.DLType.BUTTON
            } else {
                HomePageEventConstants.DLType.CARD
            },
        )
    }

    internal fun joinCardEventValues(
        cards: List<HomeCard>,
    ): String {
        // Cards without a tracking tag are skipped, so the result may be shorter than the list or
        // empty.
        return cards.mapNotNull { getTrackingTag(it) }.joinToString(";")
    }

    /**
     * Builds "z_"-prefixed event parameters; a null reservation gives an empty map.
     */
    fun buildReservationParams(
        userReservation: Reservation?,
    ): Map<String, Any> {
        // Formats epoch milliseconds as yyyyMMdd in the default locale and time zone, and returns
        // "" if formatting throws.
        fun formatDate(date: Long): String {
            return try {
                SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date)
            } catch (e: Exception) {
                ""
            }
        }

        val predefinedParams = mutableMapOf<String, Any>()
        // Route, trip type and date keys come only from the first connection; without connections
        // only the passenger count is set.
        userReservation?.let { reservation ->
            reservation.connections.firstOrNull()?.let { connection ->
                predefinedParams["z_origin"] = connection.departureStopover.code
                predefinedParams["z_destination"] = connection.arrivalStopover.code
                reservation.itineraryType?.let {
                    predefinedParams["z_trip_type"] = it.name.lowercase()
                }
                // Falls back to the segments of all connections when getAllSegments is empty, and
                // becomes null when both are empty.
                val allSegments = reservation.getAllSegments().ifEmpty {
                    reservation.connections.flatMap { it.segments }.ifEmpty { null }
                }
                // The departure date is written whenever a first connection exists; a missing
                // segment or epoch is passed as 0.
                predefinedParams["z_departure_date"] =
                    formatDate(allSegments?.firstOrNull()?.departureEpoch ?: 0)
                allSegments?.let {
                    // The return date is the departure time of the last segment, and it is added
                    // only when segments exist and the trip is not one-way.
                    if (!reservation.isOneWay()) {
                        predefinedParams["z_return_date"] =
                            formatDate(allSegments.lastOrNull()?.departureEpoch ?: 0)
                    }
                }
            }
            // Infants are not counted, so two adults and one infant give "2"; the count is stored
            // as a string.
            predefinedParams["z_passenger"] =
                reservation.passengers.filter { it.passengerType != ResPassengerType.INFANT }.size.toString()
        }
        return predefinedParams
    }

    data class HpCardClickEventData(
        val supportValue: String,
        val dlValue: String,
        val eventPlace: String,
        val eventType: String,
        val eventVal: String,
        val impressionValue: String,
    )

    /**
     * dlType defaults to CARD, and only the transfer case of getNextTripEventData sets BUTTON.
     */
    data class EventData(
        val eventValue: String,
        val eventType: String,
        val support: String,
        val dlType: HomePageEventConstants.DLType = HomePageEventConstants.DLType.CARD,
    )
}
