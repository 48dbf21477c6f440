/*
 * Builds the TimelineCardData values and section titles that make up the homepage travel timeline,
 * one top-level function per card kind. Each builder reads localized text through a Context or a
 * StringProvider, picks an image and a TimelineCardStateEnum, and most of them derive the
 * connector look from the shared helpers at the end: getEventPosition for the dot,
 * getCardTimelineType for the line under the card and getTimelineType for the secondary line. The
 * functions keep no state, so they can be called in any order. Colors are returned as @Composable
 * lambdas, so the theme is read only when the card is drawn.
 */
package com.tornetec.android.totoro.homepage.util

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.model.BaggageDropOffTimelineCard
import com.garneren.mobile.android.homepage.model.BoardingPassTimelineCard
import com.garneren.mobile.android.homepage.model.FollowMyBagHomeCard
import com.garneren.mobile.android.homepage.model.HeaderTitleAtAirportTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleYourConnectionTimelineCard
import com.garneren.mobile.android.homepage.model.LoungeTimelineCard
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.homepage.enums.TimelineCardContentType
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.model.TimelineCardErrorNotification

/**
 * A null destination label is formatted into the header as an empty string. The image is the first
 * slideshow picture's URL, or null when the slideshow is empty.
 */
fun createGuideCard(
    context: Context,
    isCurrent: Boolean = false,
    hasBefore: Boolean = false,
    hasAfter: Boolean = false,
    destinationPicture: DestinationPicture
) =
    TimelineCardData(
        title = context.resources.getString(R.string.homepage_traveltimeline_card_guidecard_header, destinationPicture.label ?: ""),
        description = context.resources.getString(R.string.homepage_traveltimeline_card_guidecard_description),
        richImageUrl = destinationPicture.slideShowPictures.firstOrNull()?.imageUrl,
        cardType = TimelineCardStateEnum.OTHER,
        eventPosition = getEventPosition(isCurrent, hasBefore),
        timelineType = getCardTimelineType(isCurrent, hasAfter),
        secondaryTimelineType = getTimelineType(hasBefore, hasAfter)
    )

/**
 * airportName is passed to the description format even when it is null, so the string resource
 * decides how a missing name is shown.
 */
fun createAirportMapCard(
    context: Context,
    isCurrent: Boolean = false,
    hasBefore: Boolean = false,
    hasAfter: Boolean = false,
    airportName: String?
) =
    TimelineCardData(
        title = context.resources.getString(R.string.homepage_traveltimeline_card_airport_map_header),
        description = context.resources.getString(R.string.homepage_traveltimeline_card_airport_map_description, airportName),
        defaultImageId = R.drawable.ic_airportmap_timeline,
        cardType = TimelineCardStateEnum.OTHER,
        eventPosition = getEventPosition(isCurrent, hasBefore),
        timelineType = getCardTimelineType(isCurrent, hasAfter),
        secondaryTimelineType = getTimelineType(hasBefore, hasAfter)
    )

/**
 * The description has three outcomes. When isArrived is true and the bag has a belt, it shows the
 * belt; when isArrived is true without that information, it shows the flight number; when
 * isArrived is false or null, it shows the "not active" text.
 */
fun createFollowMyBagCard(
    context: Context,
    isCurrent: Boolean = false,
    hasBefore: Boolean = false,
    hasAfter: Boolean = false,
    followMyBagHomeCard: FollowMyBagHomeCard
) =
    TimelineCardData(
        title = context.resources.getString(R.string.homepage_traveltimeline_card_fmb_title),
        description =
            if (followMyBagHomeCard.isArrived == true) {
                // Both a bag count of at least one and a non-empty belt number are needed. Zero
                // bags, or a null or empty belt, falls through to the flight-number text.
                if (followMyBagHomeCard.checkedInBagCount >= 1 && followMyBagHomeCard.beltNumber.isNotNullOrEmpty()) {
                    context.resources.getString(R.string.homepage_traveltimeline_card_fmb_bagbelt_description_singular, followMyBagHomeCard.beltNumber)
                } else {
                    context.resources.getString(R.string.homepage_traveltimeline_card_fmb_bagbelt_description_nobaginfo, followMyBagHomeCard.flightNumber)
                }
            } else {
                context.resources.getString(R.string.homepage_traveltimeline_card_fmb_notactiveFMB)
            },
        defaultImageId = R.drawable.ic_followmybag_timeline,
        cardType = TimelineCardStateEnum.BEFORE_OR_PAST,
        eventPosition = getEventPosition(isCurrent, hasBefore),
        timelineType = getCardTimelineType(isCurrent, hasAfter),
        secondaryTimelineType = getTimelineType(hasBefore, hasAfter)
    )

/**
 * The flags go to the helpers by position, so hasBefore fills their isCurrent slot. For example,
 * hasBefore = true gives timelineType NONE. Because the third argument to getTimelineType is true,
 * the secondary line is NONE when hasAfter is true and DASHED otherwise; it is never PLAIN.
 */
fun createRecommendedAirportArrivalCard(
    stringProvider: StringProvider,
    recommendedTime: String,
    isTripActive: Boolean,
    hasBefore: Boolean = false,
    hasAfter: Boolean = false,
    hasNext: Boolean = false,
) = TimelineCardData(
    title = stringProvider.getString(R.string.homepage_traveltimeline_card_recommended_airport_arrival_title),
    description = stringProvider.getString(R.string.homepage_traveltimeline_card_recommended_airport_arrival_body),
    descriptionValue = recommendedTime,
    descriptionValueSuffix = stringProvider.getString(R.string.homepage_traveltimeline_card_recommended_airport_arrival_time),
    defaultImageId = R.drawable.ic_airport_terminal_timeline,
    cardType = TimelineCardStateEnum.BEFORE_OR_PAST,
    isClickable = false,
    eventPosition = getEventPosition(hasBefore, hasAfter),
    timelineType = getCardTimelineType(hasBefore, hasNext),
    secondaryTimelineType = getTimelineType(hasAfter, hasNext, true),
    eventFillColor = getEventFillColor(isPrimaryColor = isTripActive),
    contentType = TimelineCardContentType.RECOMMENDED_AIRPORT_ARRIVAL,
)

/**
 * The three string resources below are chosen together from isPurchased, so purchased and regular
 * lounges differ in title, location label and fallback text. The card is clickable only when the
 * lounge has offers, and active trips get the ACTIVE state, the highlight background and the
 * primary dot color.
 */
fun getLoungeCardData(
    stringProvider: StringProvider,
    loungeCard: LoungeTimelineCard,
    isTripActive: Boolean,
    hasBefore: Boolean = false,
    hasAfter: Boolean = false,
    hasNext: Boolean = false,
): TimelineCardData {
    val loungeTitle = if (loungeCard.isPurchased) {
        R.string.homepage_traveltimeline_card_purchased_lounge_title
    } else {
        R.string.homepage_traveltimeline_card_lounge_title
    }
    val loungeLocationLabel = if (loungeCard.isPurchased) {
        R.string.homepage_traveltimeline_card_purchased_lounge_location_label
    } else {
        R.string.homepage_traveltimeline_card_lounge_location_label
    }
    val loungeFallbackLabel = if (loungeCard.isPurchased) {
        R.string.homepage_traveltimeline_card_purchased_lounge_location_fallback_label
    } else {
        R.string.homepage_traveltimeline_card_lounge_location_fallback_label
    }
    // The helper flags are remapped by name. For example, with hasBefore = false, hasNext = true
    // and isTripActive = false, getCardTimelineType gets isCurrent = false, hasBefore = true and
    // hasAfter = false, which gives DASHED. With hasBefore = true it would be NONE.
    return TimelineCardData(
        title = stringProvider.getString(loungeTitle),
        description = loungeCard.loungeName.takeIf { it.isNullOrBlank().not() }?.let {
            // The location label is joined straight onto the lounge name, so any separator must be
            // part of the label resource. A null or blank name skips this branch and uses the
            // fallback label instead.
            stringProvider.getString(loungeLocationLabel) + loungeCard.loungeName
        } ?: stringProvider.getString(loungeFallbackLabel),
        defaultImageId = R.drawable.icon_lounge,
        cardType = if (isTripActive) TimelineCardStateEnum.ACTIVE else TimelineCardStateEnum.OTHER,
        isClickable = loungeCard.hasOffers,
        eventPosition = getEventPosition(hasBefore, hasAfter),
        timelineType = getCardTimelineType(
            isCurrent = hasBefore,
            hasBefore = hasNext,
            hasAfter = isTripActive
        ),
        secondaryTimelineType = getTimelineType(hasAfter, hasNext),
        eventFillColor = getEventFillColor(isPrimaryColor = isTripActive),
        cardBackgroundColor = if (isTripActive) {
            { TrinityTheme.aeroColors.surface.highlight }
        } else {
            { TrinityTheme.aeroColors.surface.secondary }
        },
        contentType = TimelineCardContentType.LOUNGE,
        iconSize = AeroDimensions.dimension24,
    )
}

/**
 * Null title and description become empty strings. isDashed forces a DASHED secondary line
 * whatever hasBefore and hasAfter say, and default_nba is supplied as the image alongside any
 * richImageUrl.
 */
fun createNextBestActionCard(
    isCurrent: Boolean = false,
    hasBefore: Boolean = false,
    hasAfter: Boolean = false,
    title: String?,
    description: String?,
    cardType: TimelineCardStateEnum,
    richImageUrl: String?,
    isDashed: Boolean = false,
    bannerImageUrl: String? = null,
    iconUrl: String? = null
) =
    TimelineCardData(
        title = title ?: "",
        description = description ?: "",
        defaultImageId = R.drawable.default_nba,
        richImageUrl = richImageUrl,
        cardType = cardType,
        eventPosition = getEventPosition(isCurrent, hasBefore),
        timelineType = getCardTimelineType(isCurrent, hasAfter),
        secondaryTimelineType = if (isDashed) TimelineSectionItem.TimelineType.DASHED else getTimelineType(hasBefore, hasAfter),
        bannerImageUrl = bannerImageUrl,
        iconUrl = iconUrl
    )

/**
 * Kids mode only switches which template is used; both templates are formatted with the departure
 * city name.
 */
fun getAtAirportSectionTitle(context: Context, isKidsMode: Boolean, item: HeaderTitleAtAirportTimelineCard) =
    context.resources.getString(
        if (isKidsMode) {
            R.string.homepage_traveltimeline_card_kids_section_atairport
        } else {
            R.string.homepage_traveltimeline_section_atairport
        },
        item.departureCityName
    )

fun getYourConnectionSectionTitle(context: Context, isKidsMode: Boolean, item: HeaderTitleYourConnectionTimelineCard) =
    context.resources.getString(
        if (isKidsMode) {
            R.string.homepage_traveltimeline_card_kids_section_yourconnectioninairport
        } else {
            R.string.homepage_traveltimeline_section_yourconnectioninairport
        },
        item.departureCityName
    )

/**
 * Unlike the airport section titles, the destination title takes no format argument.
 */
fun getDestinationSectionTitle(context: Context, isKidsMode: Boolean) =
    context.resources.getString(if (isKidsMode) R.string.homepage_traveltimeline_card_kids_section_destination else R.string.homepage_traveltimeline_section_destination)

fun getNbaSectionTitle(context: Context) = context.resources.getString(
    R.string.homepage_traveltimeline_section_nba
)

fun getBeforeSectionTitle(context: Context, isKidsMode: Boolean) =
    context.resources.getString(if (isKidsMode) R.string.homepage_traveltimeline_card_kids_section_before else R.string.homepage_traveltimeline_section_before)

/**
 * Returns one of four card shapes. PDF delivery with nobody checked in gives a clickable card with
 * no description or errors. When showBoardingPass is false, the card gets a pending description
 * and error banners. Otherwise a boarding card is built, with or without passenger info. isActive
 * drives both the icon and the dot color.
 */
fun getBoardingPassCardData(
    context: Context,
    currentActiveCard: String,
    isTripActive: Boolean,
    boardingPassTimelineCardData: BoardingPassTimelineCard,
    hasBefore: Boolean = false,
    hasAfter: Boolean = false,
    hasNext: Boolean = false,
    hasDeliveryOptionError: Boolean,
    hasPendingDelivery: Boolean,
    hasMoreThanOnePassenger: Boolean
): TimelineCardData {
    // The first matching case wins. With errors on a multi-passenger trip, isTripActive is kept.
    // With errors on a single-passenger trip, the value is forced to false when no delivery is
    // pending and to true when one is. Without errors, isTripActive is used as is.
    val isActive = if (hasDeliveryOptionError && hasMoreThanOnePassenger) {
        // Keep initial logic for multi passenger trips.
        isTripActive
    } else if (hasDeliveryOptionError && !hasPendingDelivery) {
        // Force inactive style when there are delivery option errors and no pending delivery option that has to be fixed (single passenger trips).
        false
    } else if (hasDeliveryOptionError && hasPendingDelivery) {
        // Force active style when there are delivery option errors and a pending delivery option that has to be fixed (single passenger trips).
        true
    } else {
        isTripActive
    }
    // Computed once and reused by every branch below, so all card shapes share the same secondary
    // line.
    val secondaryTimelineType = getTimelineType(hasAfter, hasNext)
    val eventPosition = getEventPosition(hasBefore, hasAfter)
    val eventColor = getEventFillColor(isActive)
    // The urgent alert takes priority over the passenger counts. Otherwise the plural resource is
    // chosen by the checked-in count, or by the number still to board when nobody is checked in.
    // No format arguments are passed, so only the plural form depends on the count.
    val mainTitle = if (boardingPassTimelineCardData.showUrgentAlert) {
        context.resources.getString(R.string.homepage_traveltimeline_card_BOP_not_available)
    } else if (boardingPassTimelineCardData.passengersCheckedIn > 0) {
        context.resources.getQuantityString(R.plurals.homepage_traveltimeline_card_view_BOP_title, boardingPassTimelineCardData.passengersCheckedIn)
    } else {
        context.resources.getQuantityString(R.plurals.homepage_traveltimeline_card_view_BOP_title, boardingPassTimelineCardData.passengersOnConnectionToBoard)
    }

    // Builds one notification per delivery error with a per-passenger title. When there are no
    // errors, the list holds a single "collect at airport" notice if the urgent alert is set, and
    // is empty otherwise.
    val errorNotificationList = if (boardingPassTimelineCardData.deliveryOptionsErrors.isNotEmptyCollection()) {
        boardingPassTimelineCardData.deliveryOptionsErrors.map {
            // The title depends on the number of names. Zero names gives no title. One name uses
            // the singular template. More names use the plural template with all but the last
            // joined by ", " and the last passed separately; for example, [A, B, C] gives "A, B"
            // and "C".
            val title = when (it.passengerList.size) {
                0 -> {
                    null
                }
                1 -> {
                    context.resources.getString(
                        R.string.ci_confirmation_error_banner_title_single,
                        it.passengerList.firstOrNull() ?: ""
                    )
                }
                else -> {
                    context.resources.getString(
                        R.string.ci_confirmation_error_banner_title_plural,
                        it.passengerList.dropLast(1).joinToString(", "),
                        it.passengerList.lastOrNull() ?: ""
                    )
                }
            }

            TimelineCardErrorNotification(
                title = title,
                text = it.deliveryOptionsError,
                severity = it.errorSeverity
            )
        }
    } else {
        if (boardingPassTimelineCardData.showUrgentAlert) {
            listOf(
                TimelineCardErrorNotification(
                    text = context.resources.getString(R.string.homepage_traveltimeline_card_BOP_collect_airport)

                )
            )
        } else {
            emptyList()
        }
    }

    // The PDF case is checked first, so showBoardingPass and passengerInfo are ignored whenever
    // PDF delivery applies and passengersCheckedIn is 0.
    return if (boardingPassTimelineCardData.isPdfDelivery && boardingPassTimelineCardData.passengersCheckedIn == 0) {
        TimelineCardData(
            title = mainTitle,
            defaultImageId = if (isActive) getBoardingTimelineActiveIcon(boardingPassTimelineCardData.isSkyPrio) else getBoardingTimelineInactiveIcon(boardingPassTimelineCardData.isSkyPrio),
            cardType = TimelineCardStateEnum.BEFORE_OR_PAST,
            isClickable = true,
            eventPosition = eventPosition,
            timelineType = getCardTimelineType(hasBefore, hasNext, isActive, hasDeliveryOptionError),
            secondaryTimelineType = secondaryTimelineType,
            eventFillColor = eventColor
        )
    } else {
        // The card is not clickable here, its description uses the count still to board, and it
        // always gets the base surface background.
        if (!boardingPassTimelineCardData.showBoardingPass) {
            TimelineCardData(
                title = mainTitle,
                description = context.resources.getQuantityString(
                    R.plurals.homepage_traveltimeline_card_view_BOP_appearing_description,
                    boardingPassTimelineCardData.passengersOnConnectionToBoard
                ),
                errorNotification = errorNotificationList,
                defaultImageId =
                if (isActive) {
                    getBoardingTimelineActiveIcon(
                        isSkyPrio = boardingPassTimelineCardData.isSkyPrio
                    )
                } else {
                    getBoardingTimelineInactiveIcon(
                        isSkyPrio = boardingPassTimelineCardData.isSkyPrio
                    )
                },
                cardType = TimelineCardStateEnum.BEFORE_OR_PAST,
                isClickable = false,
                eventPosition = eventPosition,
                timelineType = getCardTimelineType(hasBefore, hasNext, isActive, hasDeliveryOptionError),
                secondaryTimelineType = secondaryTimelineType,
                eventFillColor = eventColor,
                cardBackgroundColor = { TrinityTheme.aeroColors.surface.base }
            )
        } else {
            // The card is ACTIVE only when isActive is true and currentActiveCard contains
            // "BOARDING_PASS_" followed by this card's departure city. For example, with
            // departureCity "AMS", the text must contain "BOARDING_PASS_AMS". Otherwise it falls
            // back to BEFORE_OR_PAST with the inactive icon.
            val (cardType, defaultImageId) = if (isActive && currentActiveCard.isNotNullOrEmpty() && currentActiveCard.contains("BOARDING_PASS_" + boardingPassTimelineCardData.departureCity)) {
                TimelineCardStateEnum.ACTIVE to getBoardingTimelineActiveIcon(isSkyPrio = boardingPassTimelineCardData.isSkyPrio)
            } else {
                TimelineCardStateEnum.BEFORE_OR_PAST to getBoardingTimelineInactiveIcon(isSkyPrio = boardingPassTimelineCardData.isSkyPrio)
            }
            // With passenger info, the card carries that info and leaves isClickable at its
            // default. Without it, an otherwise identical card is built with isClickable = false.
            boardingPassTimelineCardData.passengerInfo?.let {
                TimelineCardData(
                    title = mainTitle,
                    defaultImageId = defaultImageId,
                    cardType = cardType,
                    errorNotification = errorNotificationList,
                    timelineType = getCardTimelineType(hasBefore, hasNext, isActive, hasDeliveryOptionError),
                    secondaryTimelineType = secondaryTimelineType,
                    eventFillColor = eventColor,
                    boardingCardPassengerInfo = it
                )
            } ?: TimelineCardData(
                title = mainTitle,
                defaultImageId = defaultImageId,
                cardType = cardType,
                errorNotification = errorNotificationList,
                isClickable = false,
                timelineType = getCardTimelineType(hasBefore, hasNext, isActive, hasDeliveryOptionError),
                secondaryTimelineType = secondaryTimelineType,
                eventFillColor = eventColor
            )
        }
    }
}

/**
 * Blank inputs are turned into nulls first, so the card info and the accessibility text treat
 * blank and missing values the same way.
 */
fun createBaggageDropOffCard(
    stringProvider: StringProvider,
    terminalName: String?,
    dropOffZone: String?,
    dropOffTime: String?,
    isTripActive: Boolean,
    hasBefore: Boolean = false,
    hasAfter: Boolean = false,
    hasNext: Boolean = false,
    isPast: Boolean = false,
): TimelineCardData {
    val terminal = terminalName.orNullIfBlank()
    val baggageDropOffZone = dropOffZone.orNullIfBlank()
    val baggageDropOffTime = dropOffTime.orNullIfBlank()

    // The location part tries terminal plus zone, then terminal alone, then zone alone, then
    // nothing. The time part is added when a time is present, and listOfNotNull drops the missing
    // parts. For example, terminal "2", a blank zone and time "10:30" give the terminal-only text
    // followed by the time text.
    val baggageCardSectionData = listOfNotNull(
        when {
            terminal != null && baggageDropOffZone != null -> {
                stringProvider.getString(
                    R.string.a11y_homepage_traveltimeline_card_bag_drop_terminal_zone,
                    terminal,
                    baggageDropOffZone
                )
            }
            terminal != null -> {
                stringProvider.getString(
                    R.string.a11y_homepage_traveltimeline_card_bag_drop_terminal,
                    terminal
                )
            }
            baggageDropOffZone != null -> {
                stringProvider.getString(
                    R.string.a11y_homepage_traveltimeline_card_bag_drop_zone,
                    baggageDropOffZone
                )
            }
            else -> {
                null
            }
        },
        baggageDropOffTime?.let {
            stringProvider.getString(
                R.string.a11y_homepage_traveltimeline_card_bag_drop_time,
                it
            )
        }
    )
    // joinToString uses its default ", " separator. When no part is present, the empty result
    // becomes a null content description instead of an empty string.
    val cardContentDescription = baggageCardSectionData.joinToString().takeIf { it.isNotEmpty() }

    // The third argument of true makes the event position always CENTER, and it makes the
    // secondary line NONE when hasAfter is true and DASHED otherwise. isPast forces a DASHED main
    // line unless hasBefore is true.
    return TimelineCardData(
        title = stringProvider.getString(R.string.homepage_traveltimeline_card_bag_drop_title),
        defaultImageId = R.drawable.ic_baggage_dropoff_timeline,
        cardType = TimelineCardStateEnum.BEFORE_OR_PAST,
        eventPosition = getEventPosition(hasBefore, hasAfter, true),
        eventFillColor = getEventFillColor(isPrimaryColor = isTripActive),
        timelineType = getCardTimelineType(hasBefore, hasNext, isPast = isPast),
        contentType = TimelineCardContentType.BAGGAGE_DROP_OFF,
        secondaryTimelineType = getTimelineType(hasAfter, hasNext, true),
        baggageCardInfo = BaggageDropOffTimelineCard.BaggageCardInfo(
            terminal = terminal,
            baggageDropOffZone = baggageDropOffZone,
            baggageDropOffTime = baggageDropOffTime,
            contentDescription = cardContentDescription
        )
    )
}

/**
 * Only an explicit true selects the sky-priority icon; false and null both give the standard icon.
 * The inactive variant below follows the same rule.
 */
fun getBoardingTimelineActiveIcon(isSkyPrio: Boolean?): Int = when (isSkyPrio) {
    true -> R.drawable.ic_boarding_skyprio_check_timeline_active_56
    else -> R.drawable.ic_boarding_timeline_active
}

fun getBoardingTimelineInactiveIcon(isSkyPrio: Boolean?): Int = when (isSkyPrio) {
    true -> R.drawable.ic_boarding_timeline_sky_prio_inactive
    else -> R.drawable.ic_boarding_timeline_inactive
}

/**
 * Returns a lambda rather than a Color, so the theme value is read inside composition: the accent
 * color when isPrimaryColor is true, and the inactive content color otherwise.
 */
fun getEventFillColor(isPrimaryColor: Boolean): @Composable () -> Color = when (isPrimaryColor) {
    true -> {
        { TrinityTheme.aeroColors.accent.primary }
    }
    false -> {
        { TrinityTheme.aeroColors.content.inactive }
    }
}

/**
 * Any true flag gives CENTER. NONE is returned only when all three flags are false, which includes
 * calls that rely on the defaults.
 */
fun getEventPosition(isCurrent: Boolean = false, hasBefore: Boolean = false, hasAfter: Boolean = false) =
    if (isCurrent || hasBefore || hasAfter) {
        TimelineSectionItem.EventPosition.CENTER
    } else {
        TimelineSectionItem.EventPosition.NONE
    }

/**
 * Highlight is used only for a current card that is not past; past or non-current cards get the
 * base surface.
 */
fun getTimeLineCardBackgroundColor(isCurrent: Boolean = false, isPast: Boolean): @Composable () -> Color = if (isCurrent && !isPast) {
    { TrinityTheme.aeroColors.surface.highlight }
} else {
    { TrinityTheme.aeroColors.surface.base }
}

/**
 * isCurrent takes priority and removes the line. Otherwise, PLAIN means neither neighbor flag is
 * set and DASHED means at least one is. For example, (false, false, true) gives DASHED.
 */
fun getTimelineType(isCurrent: Boolean = false, hasBefore: Boolean = false, hasAfter: Boolean = false) = if (isCurrent) {
    TimelineSectionItem.TimelineType.NONE
} else if (!hasBefore && !hasAfter) {
    TimelineSectionItem.TimelineType.PLAIN
} else {
    TimelineSectionItem.TimelineType.DASHED
}
/**
 * isCurrent gives NONE. Otherwise PLAIN needs isPast = false together with either no hasBefore or
 * a set hasAfter. For example, (false, true, false, false) gives DASHED, and any call with isPast
 * = true and isCurrent = false is DASHED.
 */
fun getCardTimelineType(isCurrent: Boolean = false, hasBefore: Boolean = false, hasAfter: Boolean = false, isPast: Boolean = false) = if (isCurrent) {
    TimelineSectionItem.TimelineType.NONE
} else if (!isPast && (!hasBefore || hasAfter)) {
    TimelineSectionItem.TimelineType.PLAIN
} else {
    TimelineSectionItem.TimelineType.DASHED
}

// Returns the value only when it is neither null nor blank.
fun String?.orNullIfBlank(): String? = if (!isNullOrBlank()) this else null
