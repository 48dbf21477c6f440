/*
 * Animates a lazy list to the item index read from the selected-index state. Being suspend, it
 * must run inside a coroutine.
 */
package com.tornetec.android.totoro.homepage.composable.component.featureddeals

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

private suspend fun scrollToSelectedIndex(
    scrollState: LazyListState,
    selectedIndex: MutableIntState,
) {
    scrollState.animateScrollToItem(
        index = getSelectedIndexValue(selectedIndex)
    )
}
