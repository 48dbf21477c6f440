/*
 * Builds the primary next-best-action card from an NBA home card, or returns null when there is
 * none. Its layout adapts to whether an upsell card is present.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.createNextBestActionCardWithDefaults

class NbaPrimaryCardProvider(
    private val homeCard: HomeCard,
    private val isBeforeFlightDay: State<Boolean>,
    private val isInsideFlightDay: State<Boolean>,
    private val noActiveFlight: State<Boolean>
) : () -> TimelineCardData? {

    override fun invoke(): TimelineCardData? {
        // The cast also smart-casts homeCard, so the upsellNbaCard reads below need no further
        // cast. Other card types make it throw.
        val primaryCard = (homeCard as NBAHomeCard).primaryNbaCard

        return if (primaryCard != null) {
            // When an upsell card is present, isInsideFlightDay is forced to false and the white
            // background is turned on. For example, inside=true with an upsell gives false and
            // true.
            createNextBestActionCardWithDefaults(
                isBeforeFlightDay = isBeforeFlightDay.value,
                isInsideFlightDay = isInsideFlightDay.value && homeCard.upsellNbaCard == null,
                noActiveFlight = noActiveFlight.value,
                title = primaryCard.title,
                description = primaryCard.description,
                timelineCardState = TimelineCardStateEnum.OTHER,
                imageRes = primaryCard.richImageUrl,
                withWhiteBackground = homeCard.upsellNbaCard != null
            )
        } else {
            null
        }
    }
}
