package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HeaderTitleAtAirportTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleAtDestinationTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleYourConnectionTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard

/** Class invoke to initialise the state that indicate if the timeline card is the last card of a section.
 *
 * @property index
 * @property timeLineListState
 * @property nextCardState
 */
class IsLastCardOfSection(
        private val index: Int,
        private val timeLineListState: State<List<HomeCard>>,
        private val nextCardState: State<HomeCard?>
) : () -> Boolean {

    /**
     * Refer to [Boolean]
     */
    override operator fun invoke() = timeLineListState.value.lastIndex == index ||
            (nextCardState.value != null && (nextCardState.value is HeaderTitleAtAirportTimelineCard ||
                    nextCardState.value is HeaderTitleYourConnectionTimelineCard ||
                    nextCardState.value is HeaderTitleAtDestinationTimelineCard))
}
