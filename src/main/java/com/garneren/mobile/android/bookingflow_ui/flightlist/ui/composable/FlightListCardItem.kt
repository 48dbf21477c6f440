/*
 * Renders one flight card inside a lazy list item. It looks up the wrapper at the given index and
 * passes its card data, plus the seat-map display variation from the parameters, to
 * FlightListCard. Callbacks that need the item are wrapped in lambdas that capture it. Those
 * lambdas are remembered, keyed on the callback and the item, so the same instance is reused
 * across recompositions until either one changes.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightInformationWrapper
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.FlightListCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

class FlightListCardItem(
    private val items: List<FlightInformationWrapper>,
    private val bottomPadding: Dp,
    private val parameters: FlightListParameters,
    private val onCardClick: (FlightInformationWrapper) -> Unit,
    private val onBookClick: () -> Unit,
    private val onSeatMapClick: (FlightInformationWrapper) -> Unit,
    private val onHelpClick: () -> Unit,
    private val onTierClick: (FlightInformationWrapper, TierLevelAndMilesClickData) -> Unit
) {
    @Composable
    fun renderFlightCard(scope: LazyItemScope, index: Int) {
        // with(scope) puts LazyItemScope in receiver position, which the animateItem modifier
        // needs.
        with(scope) {
            // Throws IndexOutOfBoundsException when index is outside items, so the caller must
            // pass an index from the same list this object was built with.
            val item = items[index]
            FlightListCard(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .padding(bottom = bottomPadding)
                    .animateItem(),
                data = item.flightListCardData,
                seatMapButtonDisplayVariation = parameters.seatMapButtonDisplayVariation,
                onCardClick = remember(onCardClick, item) { { onCardClick(item) } },
                onBookClick = onBookClick,
                onSeatMapClick = remember(
                    onSeatMapClick,
                    item
                ) { { onSeatMapClick(item) } },
                onHelpClick = onHelpClick,
                onTierClick = remember(onTierClick, item) {
                    { clickData: TierLevelAndMilesClickData -> onTierClick(item, clickData) }
                }
            )
        }
    }
}
