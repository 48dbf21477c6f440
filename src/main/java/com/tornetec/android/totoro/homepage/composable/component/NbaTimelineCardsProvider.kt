/*
 * Supplies the list of NBA timeline cards by delegating to the view model's toTimelineCards with
 * the NBA home card and the current flight-day flags.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel

class NbaTimelineCardsProvider(
    private val model: HomepageViewModel,
    private val homeCard: HomeCard,
    private val isBeforeFlightDay: State<Boolean>,
    private val isInsideFlightDay: State<Boolean>,
    private val noActiveFlight: State<Boolean>
) : () -> List<TimelineCardData> {
    /**
     * The flags are read on each invoke, so the list reflects their current State values. homeCard
     * must be an NBAHomeCard or the cast throws.
     */
    override fun invoke(): List<TimelineCardData> = model.toTimelineCards(
        homeCard as NBAHomeCard,
        isBeforeFlightDay = isBeforeFlightDay.value,
        isInsideFlightDay = isInsideFlightDay.value,
        noActiveFlight = noActiveFlight.value
    )
}
