/*
 * Draws a check-in timeline card as a composable lambda. Card type, data and active flag all come
 * from one TimelineCardData, while a click reports the separate HomeCard item instead of the card
 * data.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.component.timelinecard.TimelineCardView
import com.tornetec.android.totoro.homepage.model.TimelineCardData

internal class CheckInCardContent(
    private val checkInCard: TimelineCardData,
    private val onTimeLineCardClick: (HomeCard) -> Unit,
    private val item: HomeCard
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // isActive mirrors isClickable, but onClick is passed either way, so whether an inactive
        // card ignores taps is up to TimelineCardView.
        TimelineCardView(
            cardType = checkInCard.cardType,
            cardData = checkInCard,
            isActive = checkInCard.isClickable,
            onClick = {
                onTimeLineCardClick(item)
            }
        )
    }
}
