/*
 * Renders a timeline card whose type and contents both come from the held TimelineCardData state.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.displayTimelineCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData

/**
 * Displays a slot for the timeline card.
 */
class TimelineCardSlot(
    private val cardData: State<TimelineCardData>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading cardData.value inside the composable subscribes this slot to the State, so a new
        // value triggers recomposition.
        displayTimelineCard(cardData.value.cardType, cardData.value, false)
    }
}
