/*
 * Supplies the follow-my-bag timeline card as a callable. It reads the three flight-day flags at
 * invoke time and passes them with the context to createFollowMyBagCard.
 */
package com.tornetec.android.totoro.homepage.composable.component

import android.content.Context
import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.FollowMyBagHomeCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.createFollowMyBagCard

class FollowMyBagCardProvider(
    val context: Context,
    val homeCard: HomeCard,
    val isBeforeFlightDay: State<Boolean>,
    val isInsideFlightDay: State<Boolean>,
    val noActiveFlight: State<Boolean>
) : () -> TimelineCardData {
    /**
     * Arguments are positional, so their order must match createFollowMyBagCard's parameters.
     * homeCard must be a FollowMyBagHomeCard or the cast throws.
     */
    override fun invoke(): TimelineCardData = createFollowMyBagCard(
        context,
        isBeforeFlightDay.value,
        isInsideFlightDay.value,
        noActiveFlight.value,
        homeCard as FollowMyBagHomeCard
    )
}
