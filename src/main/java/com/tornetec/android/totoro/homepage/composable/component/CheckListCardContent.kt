/*
 * Draws a checklist timeline card from the card data state, clickable only while isActive is true.
 * It runs as a composable body through the (Composer, Int) entry point.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garneren.mobile.android.homepage.model.CheckListTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.displayTimelineCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData

internal class CheckListCardContent(
    private val isActive: Boolean,
    private val card: HomeCard,
    private val onCardClick: (HomeCard) -> Unit,
    private val cardData: State<TimelineCardData>
) : Function2<Composer, Int, Unit> {

    @Composable
    private fun composeCheckListCard() {
        // The click lambda is remembered with card and onCardClick as keys, so it is rebuilt only
        // when one of them changes. It forwards the card only when its reservationId is non-null,
        // so a card without a reservation ignores taps even while isClickable is true. The card
        // must be a CheckListTimelineCard, or the cast throws.
        displayTimelineCard(
            timelineCardSelector = checkListCardData(cardData).cardType,
            timelineCardData = checkListCardData(cardData),
            isClickable = isActive,
            onClick = remember(
                card,
                onCardClick
            ) { { if ((card as CheckListTimelineCard).reservationId != null) onCardClick(card) } }
        )
    }

    override fun invoke(composer: Composer, changed: Int) {
        // A composable lambda is compiled to (Composer, Int) -> Unit, so it can run with the composer given here
        val content: @Composable () -> Unit = { composeCheckListCard() }
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
