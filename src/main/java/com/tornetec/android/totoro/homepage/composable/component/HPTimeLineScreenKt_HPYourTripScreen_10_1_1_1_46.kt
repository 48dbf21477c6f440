/*
 * Renders a timeline card from a State holder, passing displayTimelineCard the cardType and the
 * data read through getCardDataF, plus a literal false.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.displayTimelineCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData

internal class HPTimeLineScreenKt_HPYourTripScreen_10_1_1_1_46(private val cardDataState: State<TimelineCardData>) : Function2<Composer?, Int, Unit> {
    @Composable
    fun renderTimelineCardFromState(composer: Composer?, paramInt: Int) {

        // cardDataState is read twice here, once to get the card type and once to get the data
        // itself.
        displayTimelineCard(cardDataState.getCardDataF().cardType, cardDataState.getCardDataF(), false)
    }

    override fun invoke(p1: Composer?, p2: Int) {
        renderTimelineCardFromState(p1, p2)
    }

}
