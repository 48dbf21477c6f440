/*
 * Renders a timeline card through displayTimelineCard, taking both the card type and the data from
 * a single Compose state.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.displayTimelineCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData

class HPYourTripTimelineCard79(private val onClick: (HomeCard) -> Unit, private val card: HomeCard, private val timelineCard: State<TimelineCardData>) {
    @Composable
    fun renderTimelineCard() {
        // Reading timelineCard.value here subscribes this composable to that state, so a change
        // redraws the card. remember keys the click lambda on onClick and card, which keeps the
        // same lambda across recompositions until either one changes.
        displayTimelineCard(
                timelineCardStateEnum = timelineCard.value.cardType,
                timelineCardData = timelineCard.value,
                onOtherCardDefaultAction = remember(onClick, card) {
                    {
                        onClick(card) }
                }) }
}
