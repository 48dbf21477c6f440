package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.displayTimelineCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData

/**
 * Displays a slot for the clickable timeline card.
 * @property onClick The function to call when the card is clicked.
 * @property card The card passed to [onClick].
 * @property cardData The data to display the card with.
 */
class ClickableTimelineCardSlot(
    private val onClick: (card: HomeCard) -> Unit,
    private val card: HomeCard,
    private val cardData: State<TimelineCardData>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Type and data come from the same state read, so they always match. The click passes the
        // constructor card, not anything taken from cardData, so later state changes never change
        // it.
        displayTimelineCard(
            cardType = cardData.value.cardType,
            cardData = cardData.value,
            onCtaClick = {
                onClick.invoke(card)
            }
        )
    }
}
