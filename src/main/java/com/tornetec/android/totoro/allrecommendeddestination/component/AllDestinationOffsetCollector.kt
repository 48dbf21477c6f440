/*
 * Turns emitted scroll offsets into a themes-visible flag by comparing each one with the last
 * offset seen: larger hides, smaller shows, and equal keeps the flag, so 100 then 140 gives false.
 * Both states are shared with the caller.
 */
package com.tornetec.android.totoro.allrecommendeddestination.component

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class AllDestinationOffsetCollector(
    private val previousOffset: MutableIntState,
    private val isThemesVisible: MutableState<Boolean>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Hide the themes when scrolling forward, show them when scrolling back
        isThemesVisible.value =
            when {
                value > previousOffset.intValue -> false
                value < previousOffset.intValue -> true
                else -> isThemesVisible.value
            }
        previousOffset.intValue = value
    }
}
