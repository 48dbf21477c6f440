/*
 * Suspends until listState jumps to the first item, with no animation.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollListToTop(listState: LazyListState) {
    listState.scrollToItem(0)
}
