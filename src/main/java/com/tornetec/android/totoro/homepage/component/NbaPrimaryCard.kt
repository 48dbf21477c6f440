/*
 * Builds timeline card data for the primary card of an NBA home card, reading the section and
 * state flags on each call.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.getNBACardData

/**
 * When the upsell is shown, the primary card is never passed as last of its section, and the
 * upsell flag is also passed on.
 */
class NbaPrimaryCard(private val item: HomeCard, private val isFirstCardOfSection: State<Boolean>, private val isLastCardOfSection: State<Boolean>, private val showNBAUpsell: State<Boolean>, private val isFutureState: State<Boolean>) : () -> TimelineCardData? {
    /**
     * Returns null when there is no primary card; a non-NBA item makes the cast throw
     * ClassCastException.
     */
    override fun invoke(): TimelineCardData? =
        (item as NBAHomeCard).primaryNBACard?.let { primaryNBACard ->
            getNBACardData(
                isFirstCardOfSection.value,
                isLastCardOfSection.value && !showNBAUpsell.value,
                isFutureState.value,
                primaryNBACard.title,
                primaryNBACard.description,
                TimelineCardStateEnum.OTHER,
                primaryNBACard.icon,
                showNBAUpsell.value
            )
        }
}
