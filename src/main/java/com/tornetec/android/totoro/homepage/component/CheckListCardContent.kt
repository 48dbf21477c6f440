/*
 * Draws a checklist timeline card whose data is read from a Compose State, so a new value
 * recomposes the card. Whether it is active comes from a fixed constructor flag, and taps are
 * forwarded only for items that carry a reservation id.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.CheckListTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.component.timelinecard.TimelineCardView
import com.tornetec.android.totoro.homepage.model.TimelineCardData

internal class CheckListCardContent(
    private val isCardActive: Boolean,
    private val item: HomeCard,
    private val onTimeLineCardClick: (HomeCard) -> Unit,
    private val checkListCard: State<TimelineCardData>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Both reads of checkListCard.value happen during composition, which subscribes this
        // lambda to later changes.
        TimelineCardView(
            cardType = checkListCard.value.cardType,
            cardData = checkListCard.value,
            isActive = isCardActive,
            onClick = {
                val checkCard = (item as CheckListTimelineCard)
                if (checkCard.reservationId != null) {
                    // A tap on a card with a null reservationId is dropped. The item must be a
                    // CheckListTimelineCard, or the cast above throws on tap.
                    onTimeLineCardClick(item)
                }
            }
        )
    }
}
