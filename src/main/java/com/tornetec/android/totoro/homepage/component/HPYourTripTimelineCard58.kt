/*
 * Renders one timeline card for any HomeCard type from precomputed card data. It passes
 * TimelineCardView only the card type, the data and a click callback, and reads no loading flag,
 * so the item needs no cast.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.component.timelinecard.TimelineCardView
import com.tornetec.android.totoro.homepage.model.TimelineCardData

/**
 * Timeline Card
 */
internal class HPYourTripTimelineCard58(
    private val cardData: TimelineCardData,
    private val onTimeLineCardClick: Function1<HomeCard, Unit>,
    private val item: HomeCard
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val onClick = onTimeLineCardClick
        val card = item
        // The click wrapper is remembered per handler and card pair, so a new one is created only
        // when either of them changes.
        val cardClick = remember(onClick, card) {
            HPYourTripCardClick58(onClick, card)
        }
        // clickable state, passenger info and loading flag keep their defaults
        TimelineCardView(
            cardType = cardData.cardType,
            cardData = cardData,
            onTimeLineCardClick = cardClick
        )
    }
}
