package com.tornetec.android.totoro.homepage.component

import android.content.Context
import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.FollowMyBagHomeCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.getFMBCardData

/**
 * Class invoke to initialise the state of the data of the follow my bag card;
 *
 * @property context
 * @property item
 * @property isFirstCardOfSectionState
 * @property isLastCardOfSectionState
 */
class FmbCardData(
    private val context: Context,
    private val item: HomeCard,
    private val isFirstCardOfSectionState: State<Boolean>,
    private val isLastCardOfSectionState: State<Boolean>,
    private val isFutureStateState: State<Boolean>
) : () -> TimelineCardData {

    /**
     * Refer to [TimelineCardData]
     */
    override operator fun invoke(): TimelineCardData = getFMBCardData(
        context = context,
        isFirstCardOfSection = isFirstCardOfSectionState.value,
        isLastCardOfSection = isLastCardOfSectionState.value,
        isFutureState = isFutureStateState.value,
        item = item as FollowMyBagHomeCard
    )
}
