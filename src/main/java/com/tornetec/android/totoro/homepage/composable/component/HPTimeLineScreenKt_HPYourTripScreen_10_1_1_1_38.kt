/*
 * Renders a timeline card whose data comes from a State holder. Each invocation reads the card
 * data from cardDataState, then hands its cardType, the data and a remembered click action to
 * displayTimelineCard.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.displayTimelineCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData

internal class HPTimeLineScreenKt_HPYourTripScreen_10_1_1_1_38(
    private val onClick: (HomeCard) -> Unit,
    private val card: HomeCard,
    private val cardDataState: State<TimelineCardData>
) : Function2<Composer?, Int, Unit> {
    @Composable
    fun renderTimelineCardFromState(composer: Composer?, paramInt: Int) {
        val tcse = cardDataState.getCardDataE().cardType
        val data = cardDataState.getCardDataE()
        // Remembered on onClick and card, so a new HomeCardClickAction, which calls onClick(card),
        // is built only when either of them changes.
        val onCardClick = remember(onClick, card) {
            HomeCardClickAction(onClick, card)
        }
        displayTimelineCard(tcse, data, onClick = onCardClick)
    }

    override fun invoke(p1: Composer?, p2: Int) {
        renderTimelineCardFromState(p1, p2)
    }

}
