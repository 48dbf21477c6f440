/*
 * Renders one timeline card as a composable lambda. Invoking it passes the captured data and its
 * cardType to displayTimelineCard, along with a click handler built from card and onNbaClick.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.displayTimelineCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData

internal class HPTimeLineScreenKt_HPYourTripScreen_10_1_1_1_37_1(
    private val data: TimelineCardData,
    private val card: HomeCard,
    private val onNbaClick: (NBACard) -> Unit
) : Function2<Composer?, Int, Unit> {
    @Composable
    fun renderTimelineCard(composer: Composer?, paramInt: Int) {
        val tcse = data.cardType
        // Keyed on card and onNbaClick, so the same handler object is reused across recompositions
        // until either key changes.
        val onClick = remember(card, onNbaClick) {
            HPTimeLineScreenKt_HPYourTripScreen_10_1_1_1_37_1_1_1(card, onNbaClick)
        }
        displayTimelineCard(tcse, data, onClick = onClick)
    }

    override fun invoke(p1: Composer?, p2: Int) {
        renderTimelineCard(p1, p2)
    }

}
