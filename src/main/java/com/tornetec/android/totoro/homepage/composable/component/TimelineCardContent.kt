/*
 * Draws one timeline card from a fixed TimelineCardData, taking clickability from that data and
 * selection from isSelected. It runs as a composable body through the (Composer, Int) entry point.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.displayTimelineCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData

/**
 * Composable content for a timeline card item.
 */
internal class TimelineCardContent(
    private val data: TimelineCardData,
    private val isSelected: Boolean,
    private val onCardClick: (HomeCard) -> Unit,
    private val card: HomeCard
) : Function2<Composer, Int, Unit> {

    @Composable
    private fun composeTimelineCard() {
        // The click lambda is remembered with onCardClick and card as keys, so it is rebuilt only
        // when one of them changes. Every click passes that same card with no further check.
        displayTimelineCard(
            timelineCardSelector = data.cardType,
            timelineCardData = data,
            isClickable = data.isClickable,
            isSelected = isSelected,
            onClick = remember(
                onCardClick,
                card
            ) { { onCardClick(card) } }
        )
    }

    override fun invoke(composer: Composer, changed: Int) {
        // A composable lambda is compiled to (Composer, Int) -> Unit, so it can run with the composer given here
        val content: @Composable () -> Unit = { composeTimelineCard() }
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
