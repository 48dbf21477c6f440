package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable

import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.displayTimelineCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData

internal class HPYourTripScreenTimelineCard36(
    private val timelineCard: TimelineCardData,
    private val card: HomeCard,
    private val onNbaClick: (NBACard) -> Unit,
) {
    @Composable
    fun composeTimelineCard() {
        // The cast to NBAHomeCard runs only on click, so any HomeCard composes but a non-NBA card
        // throws when clicked. A null primaryNBACard makes the click do nothing.
        displayTimelineCard(
            timelineCardStateEnum = timelineCard.cardType,
            timelineCardData = timelineCard,
        ) {
            (card as NBAHomeCard).primaryNBACard?.let { onNbaClick(it) }
        }
    }
}
