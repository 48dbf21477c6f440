package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HeaderTitleAtAirportTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleAtDestinationTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleBeforeFlightTimelineCard
import com.garneren.mobile.android.homepage.model.HeaderTitleYourConnectionTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard

/** Class invoke to initialise the state that indicate if the timeline card is the first card of a section.
 *
 * @property index
 * @property previousCardState
 */
class IsFirstCardOfSection(
        private val index: Int,
        private val previousCardState: State<HomeCard?>
) : () -> Boolean {

    /**
     * Refer to [Boolean]
     */
    override operator fun invoke() = (index == 1) ||
            (previousCardState.value != null && (previousCardState.value is HeaderTitleBeforeFlightTimelineCard ||
                    previousCardState.value is HeaderTitleAtAirportTimelineCard ||
                    previousCardState.value is HeaderTitleYourConnectionTimelineCard ||
                    previousCardState.value is HeaderTitleAtDestinationTimelineCard))
}
