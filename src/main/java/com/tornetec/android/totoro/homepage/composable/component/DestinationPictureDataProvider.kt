/*
 * Supplies the destination guide card as a callable. Each invoke reads the three flight-day flags
 * from their States and hands them, with the card's destination picture URL, to createGuideCard.
 */
package com.tornetec.android.totoro.homepage.composable.component

import android.content.Context
import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.TravelGuideTimelineCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.createGuideCard

class DestinationPictureDataProvider(
    val context: Context,
    val homeCard: HomeCard,
    val isBeforeFlightDay: State<Boolean>,
    val isInsideFlightDay: State<Boolean>,
    val noActiveFlight: State<Boolean>
) : () -> TimelineCardData {
    override fun invoke(): TimelineCardData {
        // Precondition: homeCard must be a TravelGuideTimelineCard, or this cast throws
        // ClassCastException.
        val homeCardTmp = homeCard as TravelGuideTimelineCard

        return createGuideCard(
            isBeforeFlightDay = isBeforeFlightDay.value,
            isInsideFlightDay = isInsideFlightDay.value,
            noActiveFlight = noActiveFlight.value,
            urlImage = homeCardTmp.destinationPicture,
            context = context
        )
    }
}
