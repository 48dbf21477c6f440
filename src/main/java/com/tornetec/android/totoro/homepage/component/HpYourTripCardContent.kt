/*
 * Renders one timeline card through TimelineCardView, taking its data from a Compose State and
 * wiring a click that reports the given HomeCard to the handler.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.component.timelinecard.TimelineCardView
import com.tornetec.android.totoro.homepage.model.TimelineCardData

internal class HpYourTripCardContent(
    private val onTimeLineCardClick: (HomeCard) -> Unit,
    private val item: HomeCard,
    private val fmbCard: State<TimelineCardData>
) {

    @Composable
    operator fun invoke() {
        // Reading the state here during composition means a change to the card data triggers
        // recomposition with the new values.
        val fmbCardValue = fmbCard.value
        // Keyed on the handler and the card, so the same action object survives recompositions
        // until either of them changes.
        val onClick = remember(onTimeLineCardClick, item) {
            HpCardClickAction(onTimeLineCardClick, item)
        }
        TimelineCardView(
            cardType = fmbCardValue.cardType,
            timelineCardData = fmbCardValue,
            onClick = onClick
        )
    }
}
