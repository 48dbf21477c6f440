/*
 * Draws one timeline card through displayTimelineCard using prebuilt TimelineCardData. It wires
 * the text callback and a click that reports the held HomeCard back to the caller.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable

import com.garneren.mobile.android.homepage.model.BoardingPassTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.displayTimelineCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData

/**
 * Renders a boarding pass card of the trip timeline.
 */
class HPYourTripCardRenderer77(
    private val data: TimelineCardData,
    private val card: HomeCard,
    private val onTextChange: (String) -> Unit,
    private val onCardClick: (HomeCard) -> Unit
) {
    @Composable
    fun renderCard() {
        // The held card must be a BoardingPassTimelineCard, or the cast throws ClassCastException;
        // its isBPLoading value sets autoScanEnabled.
        displayTimelineCard(
            card = data.cardType,
            data = data,
            isClickable = data.isClickable,
            boardingCardPassengerInfo = data.boardingCardPassengerInfo,
            autoScanEnabled = (card as BoardingPassTimelineCard).isBPLoading,
            idTestOverride = onTextChange,
            onClick = { onCardClick(card) }
        )
    }
}
