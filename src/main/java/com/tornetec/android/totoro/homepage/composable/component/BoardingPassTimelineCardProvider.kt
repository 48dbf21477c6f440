/*
 * Supplies boarding pass timeline card data on demand. Each invoke reads the current value of
 * every held Compose State and derives a flag from the current home card. It then passes those
 * values, along with the fixed constructor values, to createBoardingPassCardData. Because the
 * states are read inside invoke rather than at construction, each call reflects their latest
 * values.
 */
package com.tornetec.android.totoro.homepage.composable.component

import android.content.Context

import androidx.compose.runtime.State

import com.garneren.mobile.android.homepage.model.BaggageDropOffTimelineCard
import com.garneren.mobile.android.homepage.model.BoardingPassTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.RecommendedAirportArrivalTimelineCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.createBoardingPassCardData

class BoardingPassTimelineCardProvider(
    private val context: Context,
    private val isNewFlow: Boolean,
    private val card: BoardingPassTimelineCard,
    private val isFlagD: Boolean,
    private val isFlagE: Boolean,
    private val textState: State<String>,
    private val loadingState: State<Boolean>,
    private val flagState: State<Boolean>,
    private val stateA: State<Boolean>,
    private val homeCardState: State<HomeCard>
) : () -> TimelineCardData {
    override fun invoke(): TimelineCardData {
        val text = getLastScrolledCard(textState)
        val isLoading = isBooleanStateB(loadingState)
        val isEligible = isBooleanFlagA(flagState)
        val hasShown = isBooleanStateA(stateA)
        // True only when the current home card is a RecommendedAirportArrivalTimelineCard or a
        // BaggageDropOffTimelineCard; any other HomeCard gives false.
        val hasFirstBag = getHomeCardA(homeCardState) is RecommendedAirportArrivalTimelineCard ||
            getHomeCardA(homeCardState) is BaggageDropOffTimelineCard
        // Several inputs are renamed here: isEligible goes to isPosition, hasShown to
        // isEnterTransitionApplied, and isFlagD and isFlagE to isFlagB and isFlagC.
        return createBoardingPassCardData(
            context = context,
            lastIndex = text,
            isNewFlow = isNewFlow,
            card = card,
            isLoading = isLoading,
            isPosition = isEligible,
            isEnterTransitionApplied = hasShown,
            isFlagA = hasFirstBag,
            isFlagB = isFlagD,
            isFlagC = isFlagE
        )
    }
}
