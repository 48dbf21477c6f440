/*
 * Composable that draws a TimelineCardView for fixed TimelineCardData and sends clicks to the NBA
 * card handler.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.tornetec.android.totoro.homepage.component.timelinecard.TimelineCardView
import com.tornetec.android.totoro.homepage.model.TimelineCardData

internal class HPYourTripNbaCardLambda(
    private val nbaCard: TimelineCardData,
    private val item: HomeCard,
    private val onNBATimeLineCardClick: (NBACard) -> Unit
) {
    @Composable
    operator fun invoke() {
        // The remembered click lambda is rebuilt only when item or the handler changes; it casts
        // item with as?, so a HomeCard that is not an NBACard makes the click do nothing.
        TimelineCardView(
            nbaCard.cardType,
            nbaCard,
            onClick = remember(item, onNBATimeLineCardClick) {
                { (item as? NBACard)?.let(onNBATimeLineCardClick) }
            }
        )
    }
}
