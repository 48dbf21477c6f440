package com.tornetec.android.totoro.alldestinations.composable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView

/**
 * Renders a fixed static chip with empty text as a lazy list item.
 */
object ComposableSingletonsAllDestinationMainScreen {
    /**
     * The index is ignored, so every item renders the same chip. Holding the lambda in an object
     * gives one shared instance instead of a new one per use.
     */
    val itemContent: @Composable LazyItemScope.(Int) -> Unit = { _ ->
        ChipView(
            title = "",
            isSelected = true,
        )
    }
}
