/*
 * Computes the secondary timeline type from the last-of-section and future flags and wraps it in
 * new mutable state.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.tornetec.android.totoro.homepage.util.getSecondaryTimelineType

class SecondaryTimelineType(private val isLastCardOfSection: State<Boolean>, private val isFutureState: State<Boolean>) : () -> MutableState<TimelineSectionItem.TimelineType> {
    /**
     * Each call reads the flags once and creates a fresh state, so later flag changes do not
     * update an earlier result.
     */
    override fun invoke(): MutableState<TimelineSectionItem.TimelineType> = mutableStateOf(
        getSecondaryTimelineType(
            isLastCardOfSection.value,
            isFutureState.value
        )
    )
}
