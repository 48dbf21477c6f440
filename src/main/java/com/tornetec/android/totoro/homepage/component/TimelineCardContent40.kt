/*
 * Composable lambda that draws a TimelineCardView from the current TimelineCardData held in a
 * State, and reports taps with the fixed HomeCard it was built with.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.component.timelinecard.TimelineCardView
import com.tornetec.android.totoro.homepage.model.TimelineCardData

internal class TimelineCardContent40(
    private val onTimeLineCardClick: (HomeCard) -> Unit,
    private val item: HomeCard,
    private val afPlayCardState: State<TimelineCardData>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Both arguments read afPlayCardState.value, so the card follows state updates on
        // recomposition; the click lambda always passes the constructor's item.
        TimelineCardView(
            cardType = afPlayCardState.value.cardType,
            data = afPlayCardState.value,
            onClick = { onTimeLineCardClick(item) }
        )
    }
}
