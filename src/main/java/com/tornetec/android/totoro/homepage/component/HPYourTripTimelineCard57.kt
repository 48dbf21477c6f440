/*
 * Renders one timeline card through TimelineCardView from precomputed card data. It also turns the
 * click handler and item into a remembered no-argument callback. The item must be a
 * BoardingPassTimelineCard, because its loading flag is read through a cast that throws
 * ClassCastException for any other HomeCard type.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.garneren.mobile.android.homepage.model.BoardingPassTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.component.timelinecard.TimelineCardView
import com.tornetec.android.totoro.homepage.model.TimelineCardData

/**
 * Timeline card for a boarding pass item
 */
internal class HPYourTripTimelineCard57(
    private val cardData: TimelineCardData,
    private val item: HomeCard,
    private val onTimeLineCardClick: Function1<HomeCard, Unit>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val card = item
        val onClick = onTimeLineCardClick
        // Keyed on the handler and the card, so the same click object is reused across
        // recompositions until either key changes.
        val cardClick = remember(onClick, card) {
            HPYourTripCardClick57(onClick, card)
        }
        TimelineCardView(
            cardType = cardData.cardType,
            cardData = cardData,
            isClickable = cardData.isClickable,
            bpListState = cardData.boardingCardPassengerInfo,
            isBoardingPassLoading = (item as BoardingPassTimelineCard).isBPLoading,
            onTimeLineCardClick = cardClick
        )
    }
}
