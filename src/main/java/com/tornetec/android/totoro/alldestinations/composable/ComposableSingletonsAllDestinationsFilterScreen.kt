package com.tornetec.android.totoro.alldestinations.composable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipType

/**
 * Renders a fixed static square chip with empty text as a lazy list item.
 */
object ComposableSingletonsAllDestinationsFilterScreen {
    /**
     * The index is ignored, so every item is the same selected square chip in its loading state.
     * All callers share this single lambda instance.
     */
    val itemContent: @Composable LazyItemScope.(Int) -> Unit = { _ ->
        ChipView(
            title = "",
            isSelected =  true,
            type = ChipType.SQUARE,
            isLoading = true,
        )
    }
}
