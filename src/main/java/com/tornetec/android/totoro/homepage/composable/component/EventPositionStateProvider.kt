/*
 * Produces a Compose state that holds the timeline event position derived from the two flight-day
 * flags.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.tornetec.android.totoro.homepage.util.getEventPosition

class EventPositionStateProvider(
    val isBeforeFlightDay: State<Boolean>,
    val isInsideFlightDay: State<Boolean>
) : () -> MutableState<TimelineSectionItem.EventPosition> {
    /**
     * Each call reads both flags afresh and wraps getEventPosition's result in a new MutableState.
     * Later flag changes do not update a state that was already returned.
     */
    override fun invoke(): MutableState<TimelineSectionItem.EventPosition> =
        mutableStateOf(
            getEventPosition(
                isBeforeFlightDay.value,
                isInsideFlightDay.value
            )

        )
}
