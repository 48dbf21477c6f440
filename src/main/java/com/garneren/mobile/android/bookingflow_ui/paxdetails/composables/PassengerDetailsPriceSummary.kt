/*
 * Wraps the trip price header in a default card for the passenger details page. It takes the trip
 * info from the page state and forwards the view-price-summary click to the caller.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingHeaderPriceInformationComposable
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsInformationState
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag

@Composable
internal fun PassengerDetailsPriceSummaryCard(
    modifier: Modifier = Modifier,
    state: PassengerDetailsInformationState,
    automationTagPrefix: String,
    onViewPriceSummaryClick: () -> Unit
) {
    // Keyed on state, so a new state instance rebuilds the derived value, which just reads
    // tripInfoData.
    val tripInfo by remember(state) { derivedStateOf { state.tripInfoData } }

    // The tag is the prefix plus "wrapper" with no separator, so the prefix "price_" gives
    // "price_wrapper". The same prefix is passed on to the header.
    AppCard(
        modifier = modifier
            .automationTag("${automationTagPrefix}wrapper"),
        type = AppCardType.DEFAULT,
        content = {
            BookingHeaderPriceInformationComposable(
                data = tripInfo,
                automationTagPrefix = automationTagPrefix,
                onViewPriceSummaryClick = { onViewPriceSummaryClick() }
            )
        }
    )
}
