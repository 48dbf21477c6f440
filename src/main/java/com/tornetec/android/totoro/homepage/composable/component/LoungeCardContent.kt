/*
 * Draws a lounge timeline card inside a top-start Box, using the expanded state as detail
 * visibility. Clicks get through only when the lounge card has offers. It runs as a composable
 * body through the (Composer, Int) entry point.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.LoungeTimelineCard
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.displayTimelineCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData

internal class LoungeCardContent(
    private val card: HomeCard,
    private val isExpanded: State<Boolean>,
    private val onCardClick: (HomeCard) -> Unit,
    private val cardData: State<TimelineCardData>
) : Function2<Composer, Int, Unit> {

    @Composable
    private fun composeLoungeCard() {
        Box(contentAlignment = Alignment.TopStart) {
            // isExpanded.value is read here during composition, so a change to that State
            // recomposes the card with the new detail visibility. The card must be a
            // LoungeTimelineCard, or the casts throw.
            displayTimelineCard(
                timelineCardSelector = loungeCardData(cardData).cardType,
                timelineCardData = loungeCardData(cardData),
                isClickable = (card as LoungeTimelineCard).hasOffers,
                isDetailVisibility = isExpanded.value,
                onClick = remember(card, onCardClick) {
                    {
                        // hasOffers is checked again when the click fires, so a card without
                        // offers never reaches onCardClick even if onClick is invoked.
                        if ((card as LoungeTimelineCard).hasOffers) {
                            onCardClick(card)
                        }
                    }
                }
            )
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        // A composable lambda is compiled to (Composer, Int) -> Unit, so it can run with the composer given here
        val content: @Composable () -> Unit = { composeLoungeCard() }
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
