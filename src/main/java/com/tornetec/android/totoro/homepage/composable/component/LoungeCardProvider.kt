/*
 * Supplies the lounge timeline card as a callable by delegating to the view model's
 * createLoungeCardData.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.LoungeTimelineCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel

/**
 * isLoungeAvailable is a plain Boolean fixed at construction. The three flight-day flags are
 * States read on every invoke, so only they follow later changes without rebuilding the provider.
 */
class LoungeCardProvider(
    val model: HomepageViewModel,
    val homeCard: HomeCard,
    val isLoungeAvailable: Boolean,
    val isBeforeFlightDay: State<Boolean>,
    val isInsideFlightDay: State<Boolean>,
    val noActiveFlight: State<Boolean>
) : () -> TimelineCardData {
    override fun invoke(): TimelineCardData = model.createLoungeCardData(
        homeCard as LoungeTimelineCard,
        isLoungeAvailable,
        isBeforeFlightDay = isBeforeFlightDay.value,
        isInsideFlightDay = isInsideFlightDay.value,
        noActiveFlight = noActiveFlight.value
    )
}
