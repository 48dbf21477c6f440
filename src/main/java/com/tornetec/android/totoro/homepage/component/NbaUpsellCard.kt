/*
 * Builds timeline card data for the upsell card of an NBA home card from the current section and
 * state flags.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.getNBACardData

class NbaUpsellCard(private val item: HomeCard, private val isFirstCardOfSection: State<Boolean>, private val isLastCardOfSection: State<Boolean>, private val isFutureState: State<Boolean>) : () -> TimelineCardData? {
    /**
     * Returns null when there is no upsell card. Unlike the primary card, the last-of-section flag
     * is passed unchanged and no upsell flag is given. The cast requires an NBA item.
     */
    override fun invoke(): TimelineCardData? = (item as NBAHomeCard).upsellNBACard?.let { upsellNBACard ->
        getNBACardData(
            isFirstCardOfSection.value,
            isLastCardOfSection.value,
            isFutureState.value,
            upsellNBACard.title,
            upsellNBACard.description,
            TimelineCardStateEnum.OTHER,
            upsellNBACard.icon
        )
    }
}
