/*
 * Composable wrapper that draws a TimelineCardView from the current TimelineCardData state and
 * routes clicks on it to the handler with its fixed HomeCard.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.component.timelinecard.TimelineCardView
import com.tornetec.android.totoro.homepage.model.TimelineCardData

internal class HPYourTripCardLambda(
    private val onTimeLineCardClick: (HomeCard) -> Unit,
    private val item: HomeCard,
    private val airportMapCardDelegate: State<TimelineCardData>
) {
    @Composable
    operator fun invoke() {
        // Reading the State's value here makes this composable recompose whenever a new
        // TimelineCardData is set.
        TimelineCardView(
            airportMapCardDelegate.value.cardType,
            airportMapCardDelegate.value,
            onClick = remember(onTimeLineCardClick, item) {
                // Kept across recompositions and rebuilt only when the handler or item changes, so
                // onClick stays the same instance.
                HPYourTripCardClickLambda(onTimeLineCardClick, item)
            }
        )
    }
}
