/*
 * Holds four composable lambdas, each rendering one timeline card function with inline hard-coded
 * data. Three of them wrap their card in a Box that paints the theme's neutral background and
 * centres the content; the description one draws bare. They share no state and do not depend on
 * each other, so each can be rendered alone.
 */
package com.tornetec.android.totoro.homepage.composable.component.timelinecard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.model.BaggageDropOffTimelineCard
import com.garneren.mobile.android.homepage.model.BookingHomeCard
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.homepage.enums.TimelineCardContentType
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum
import com.tornetec.android.totoro.homepage.model.TimelineCardData

internal val boardingPassDetailPreview =
    @Composable {
        // The passenger info object is the only argument and is passed positionally; passengerList
        // holds pairs of two strings, such as "paxone" with "1A".
        Box(modifier = Modifier.background(TrinityTheme.aeroColors.neutral.background), contentAlignment = Alignment.Center) {
            showBoardingPassDetail(
                BookingHomeCard.BookingHomeCardSegmentPassengerInfo(
                    seatInformation = "1A",
                    boardingTime = 0L,
                    terminalHelper = "Terminal 2",
                    passengerList =
                        listOf(
                            "paxone" to "1A",
                            "PAXTWO" to "1B",
                        ),
                    cabinClass = "5",
                    boardingGate = "Terminal 3A",
                ),
            )
        }
    }

internal val recommendedAirportArrivalPreview =
    @Composable {
        Box(
            modifier = Modifier.background(TrinityTheme.aeroColors.neutral.background),
            contentAlignment = Alignment.Center,
        ) {
            // Beyond title and text, this card sets prefix, suffix, an icon resource, the
            // RECOMMENDED_AIRPORT_ARRIVAL content type and the OTHER state, so the renderer
            // receives a fully populated card.
            val card =
                TimelineCardData(
                    title = "Recommended airport arrival",
                    text = "We recommend you arrive",
                    prefix = "12:45",
                    suffix = "local time",
                    iconResId = R.drawable.ic_airport_terminal_timeline,
                    contentType = TimelineCardContentType.RECOMMENDED_AIRPORT_ARRIVAL,
                    state = TimelineCardStateEnum.OTHER,
                )
            showRecommendedAirportArrivalCard(
                card = card,
            )
        }
    }

/**
 * The only lambda here without a Box, so no theme background is applied behind the text.
 */
internal val descriptionViewPreview =
    @Composable {
        showDescriptionView(
            text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore",
            uri = "",
        )
    }

internal val baggageDropOffPreview =
    @Composable {
        Box(modifier = Modifier.background(TrinityTheme.aeroColors.neutral.background), contentAlignment = Alignment.Center) {
            // The card leaves text unset and instead carries a BaggageCardInfo with terminal, zone
            // and drop-off time, together with the BAGGAGE_DROP_OFF content type.
            val timeline =
                TimelineCardData(
                    title = "Baggage drop-off",
                    iconResId = R.drawable.ic_baggage_dropoff_timeline,
                    contentType = TimelineCardContentType.BAGGAGE_DROP_OFF,
                    state = TimelineCardStateEnum.OTHER,
                    baggageCardInfo =
                        BaggageDropOffTimelineCard.BaggageCardInfo(
                            terminal = "Terminal 2",
                            zone = "Zone A",
                            dropOffTime = "12:45",
                        ),
                )
            // The card goes in positionally as the renderer's single argument.
            showBaggageDropOffCard(timeline)
        }
    }
