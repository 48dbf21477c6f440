/*
 * Builds composable content that draws a TimelineCardView from the card data, passing its
 * cardType. The card's click forwards the home card's primary NBA card to a callback.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.tornetec.android.totoro.homepage.component.timelinecard.TimelineCardView
import com.tornetec.android.totoro.homepage.model.TimelineCardData

/**
 * The item is cast to NBAHomeCard only when the card is clicked, and a null primary card makes the
 * click do nothing.
 */
private fun timelineCardContent(
    nbaCard: TimelineCardData,
    item: HomeCard,
    onNBATimeLineCardClick: (NBACard) -> Unit
): @Composable () -> Unit = {
    TimelineCardView(
        nbaCard.cardType,
        nbaCard,
        onClick = {
            (item as NBAHomeCard).primaryNBACard?.let { card ->
                onNBATimeLineCardClick(card)
            }
        }
    )
}
