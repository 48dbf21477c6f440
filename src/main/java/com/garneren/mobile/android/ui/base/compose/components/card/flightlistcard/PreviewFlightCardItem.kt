/*
 * Renders one FlightListCard per list index for previews, using preview no-op callbacks and the
 * VARIATION_B_LINK variation key. renderItem is meant to be called from a lazy list item block
 * with an index into items, and it adds a fixed spacer after each card.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

internal class PreviewFlightCardItem(
    private val items: List<FlightListCardData>
) {
    @Suppress("kotlin:S6306")
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // The index must be within items, otherwise the list access throws
        // IndexOutOfBoundsException.
        val flight = items[index]
        FlightListCard(
            data = flight,
            variation = OptimizelyVariationType.VARIATION_B_LINK.key,
            onDetailClick = PreviewDoNothing,
            onChangeFlightOption = PreviewAcceptValue,
        )
        // Spacer adds a fixed dimension16 gap after each card, so consecutive preview cards do not
        // touch.
        Spacer(modifier = Modifier.size(AeroDimensions.dimension16))
    }
}
