/*
 * Draws a timeline card from prebuilt TimelineCardData through the displayTimelineCard overload
 * that takes the state enum. Its default action calls the caller's click handler with the held
 * HomeCard.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable

import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.displayTimelineCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData

class HPYourTripCardRenderer78(
    private val data: TimelineCardData,
    private val onCardClick: (HomeCard) -> Unit,
    private val card: HomeCard
) {
    @Composable
    fun renderCard() {
        displayTimelineCard(
            timelineCardStateEnum = data.cardType,
            timelineCardData = data,
            onOtherCardDefaultAction = { onCardClick(card) }
        )
    }
}
