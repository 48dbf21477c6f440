/*
 * Computes the timeline type from the first-of-section and future flags plus a fixed active flag,
 * wrapped in new mutable state.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.tornetec.android.totoro.homepage.util.getTimelineType

/**
 * isCardActive is fixed at construction, while the two State flags are read once per call into a
 * fresh, unlinked state.
 */
class TimelineTypeState(private val isCardActive: Boolean, private val isFirstCardOfSection: State<Boolean>, private val isFutureState: State<Boolean>) : () -> MutableState<TimelineSectionItem.TimelineType> {
    override fun invoke(): MutableState<TimelineSectionItem.TimelineType> = mutableStateOf(
        getTimelineType(
            isFirstCardOfSection.value,
            isFutureState.value,
            isCardActive
        )
    )
}
