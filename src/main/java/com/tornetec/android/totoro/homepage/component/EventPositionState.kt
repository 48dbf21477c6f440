package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem.EventPosition
import com.tornetec.android.totoro.homepage.util.getEventPosition

/** Class invoke to initialise the state of the position of the event.
 *
 * @property isFirstCardOfSectionState
 * @property isLastCardOfSectionState
 */
class EventPositionState(
    private val isFirstCardOfSectionState: State<Boolean>,
    private val isLastCardOfSectionState: State<Boolean>
) : () -> MutableState<EventPosition> {

    /**
     * Refer to [MutableState<EventPosition>]
     */
    override operator fun invoke(): MutableState<EventPosition> = mutableStateOf(
        getEventPosition(
            isFirstCardOfSection = isFirstCardOfSectionState.value,
            isLastCardOfSection = isLastCardOfSectionState.value
        )
    )
}
