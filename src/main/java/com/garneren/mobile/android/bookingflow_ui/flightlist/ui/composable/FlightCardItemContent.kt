/*
 * Renders one flight card in a lazy list, picked by index from the wrappers it was built with. The
 * invoke operator is called for each item with its LazyItemScope. It builds a padded, animated
 * modifier and gives FlightListCard the wrapper's card data and the seat map button variation.
 * Each callback that needs a flight is wrapped in an action object holding that item's wrapper, so
 * the card can report the right flight. The rebook callbacks take no flight and are passed through
 * as they are.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightInformationWrapper
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.FlightListCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * The callbacks and bottomPadding are shared by every item; only the wrapper chosen by index
 * differs.
 */
class FlightCardItemContent(
    private val items: List<FlightInformationWrapper>,
    private val bottomPadding: Dp,
    private val parameters: FlightListParameters,
    private val onCardClick: (FlightInformation) -> Unit,
    private val onRebookClick: () -> Unit,
    private val onSecondCardClick: (FlightInformation) -> Unit,
    private val onSecondRebookClick: () -> Unit,
    private val onNotificationClick: (FlightInformation, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException when index is outside items, so the list must size this
        // section by items.size.
        val wrapper = items[index]
        // animateItem is a LazyItemScope extension, so the chain is built inside with(scope); it
        // animates this item when the list changes.
        val modifier = with(scope) {
            Modifier
                .padding(horizontal = AeroPaddings.padding16)
                .padding(bottom = bottomPadding)
                .animateItem()
        }

        // Both card click actions get the same wrapper, so first and second card taps report the
        // same FlightInformation to different handlers.
        FlightListCard(
            modifier = modifier,
            data = wrapper.flightListCardData,
            buttonVariation = parameters.seatMapButtonDisplayVariation,
            onCardClick = FirstListClickAction(onClick = onCardClick, wrapper = wrapper),
            onRebookAction = onRebookClick,
            onSecondCardClick = SecondListClickAction(onClick = onSecondCardClick, wrapper = wrapper),
            onSecondCardRebookAction = onSecondRebookClick,
            onNotification = ListNotificationAction(
                onNotification = onNotificationClick,
                wrapper = wrapper,
            ),
        )
    }
}
