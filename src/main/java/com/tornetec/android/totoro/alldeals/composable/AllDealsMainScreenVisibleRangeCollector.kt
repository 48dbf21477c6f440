/*
 * Sets the cabin class filter's visibility from each (first visible index, scroll offset) pair
 * collected from a lazy list. Each pair is compared with the previous position held in two
 * caller-owned IntRefs, which are then overwritten, so they carry state between emissions.
 */
package com.tornetec.android.totoro.alldeals.composable

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class AllDealsMainScreenVisibleRangeCollector(
    private val listState: LazyListState,
    private val lastFirstVisibleItemIndex: Ref.IntRef,
    private val lastFirstVisibleItemScrollOffset: Ref.IntRef,
    private val isCabinClassFilterVisible: MutableState<Boolean>
) : FlowCollector<Pair<Int, Int>> {

    override suspend fun emit(value: Pair<Int, Int>) {
        onVisibleRangeChanged(value)
    }

    suspend fun onVisibleRangeChanged(visibleRange: Pair<Int, Int>) {
        val (firstVisibleItemIndex, firstVisibleItemScrollOffset) = visibleRange
        val totalItemsCount = listState.layoutInfo.totalItemsCount
        // On the final item, visibility is left alone, but the position is still recorded below.
        val isLastItem = firstVisibleItemIndex == totalItemsCount - 1

        // True when the index grew, or stayed the same with a larger offset: previous (3, 40) and
        // now (3, 60) gives true.
        val isScrollingForward = !((firstVisibleItemIndex <= lastFirstVisibleItemIndex.element) &&
                (firstVisibleItemIndex != lastFirstVisibleItemIndex.element ||
                        firstVisibleItemScrollOffset <= lastFirstVisibleItemScrollOffset.element))

        // True when the index shrank, or the offset fell at the same index; an unchanged position
        // leaves both flags false, which keeps the current value.
        val isScrollingBackUp = !((firstVisibleItemIndex >= lastFirstVisibleItemIndex.element) &&
                (firstVisibleItemIndex != lastFirstVisibleItemIndex.element ||
                        firstVisibleItemScrollOffset >= lastFirstVisibleItemScrollOffset.element))

        // Hide the filter while scrolling forward, show it again when scrolling back up
        if (!isLastItem) {
            val showFilter = when {
                isScrollingForward -> false
                isScrollingBackUp -> true
                else -> isCabinClassFilterVisible.value
            }
            setCabinClassFilterVisible(isCabinClassFilterVisible, showFilter)
        }

        lastFirstVisibleItemIndex.element = firstVisibleItemIndex
        lastFirstVisibleItemScrollOffset.element = firstVisibleItemScrollOffset
    }
}
