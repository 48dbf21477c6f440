/*
 * Tests whether the next card is a your-connection or an at-destination header title card.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HeaderTitleAtDestinationTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleYourConnectionTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard

class IsNextCardYourConnectionOrAtDestination(private val nextCard: State<HomeCard?>) : () -> Boolean {
    /**
     * The state is read on each call, so the answer follows later updates, and a null card gives
     * false.
     */
    override fun invoke() = nextCard.value is HeaderTitleYourConnectionTimelineCard || nextCard.value is HeaderTitleAtDestinationTimelineCard
}
