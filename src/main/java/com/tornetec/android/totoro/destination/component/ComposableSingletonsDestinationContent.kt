/*
 * Holds the list item lambdas that DestinationContent passes to its lazy lists. Each lambda is
 * created once as an object field and calls a private composable, so the same instance is reused
 * on every call. None of the items depends on loaded data.
 */
package com.tornetec.android.totoro.destination.component

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Singleton lambda containers for [DestinationContent] lambda parameters.
 */
internal object ComposableSingletonsDestinationContent {

    /**
     * List item showing an empty chip.
     */
    val chipItemLambda: @Composable LazyItemScope.(Int) -> Unit = { index ->
        chipItem(index)
    }

    @Composable
    private fun LazyItemScope.chipItem(index: Int) {
        // Passes empty text with the small regular body style and the chip content padding, and
        // sets isDestination to true on ChipView.
        ChipView(
            isDestination = true,
            text = "",
            textType = AeroTextType.Body.SM.Regular,
            contentPadding = AeroPaddings.chipContent,
        )
    }

    /**
     * List item showing a 110 x 132 dp placeholder.
     */
    val largeItemLambda: @Composable LazyItemScope.(Int) -> Unit = { index ->
        largeItem(index)
    }

    @Composable
    private fun LazyItemScope.largeItem(index: Int) {
        // A fixed 110 by 132 dp size, so the placeholder keeps its shape whatever room the list
        // item has.
        ShimmerBox(
            modifier = Modifier
                .width(110.dp)
                .height(132.dp),
        )
    }

    /**
     * A plain slot lambda with no scope or index; it renders one EnVols card for a fixed address.
     */
    val envolsLinkLambda: @Composable () -> Unit = { envolsLink() }

    @Composable
    private fun envolsLink() {
        renderEnVolsCard("https://www.carrier.example/envols")
    }
}
