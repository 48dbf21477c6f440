/*
 * Composes the timeline cards through showNbaVariantB, passing it the current list from cardsState
 * and forwarding selection events to onCardSelected.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.tornetec.android.totoro.homepage.composable.component.timelinecard.showNbaVariantB
import com.tornetec.android.totoro.homepage.model.TimelineCardData

internal class HPYourTripScreenTimelineCards35(
    private val onCardSelected: (Int) -> Unit,
    private val cardsState: State<List<TimelineCardData>>,
) {

    /**
     * The list is read from cardsState at composition time rather than stored.
     */
    @Composable
    fun composeTimelineCards() { showNbaVariantB(cardsState.value, onCardSelected) }
}
