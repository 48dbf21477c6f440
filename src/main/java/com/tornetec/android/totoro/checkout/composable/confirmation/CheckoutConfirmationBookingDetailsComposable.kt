/*
 * Builds the confirmation card: an optional trip summary with the booking code, an optional
 * extra-options section and a price summary that always appears, separated by dividers. Segment
 * options are derived from the order's product list. Whether any of them carries ancillaries
 * decides if the extra-options section appears, and the same list then feeds that section. The
 * event callback goes only to the price summary.
 */
package com.tornetec.android.totoro.checkout.composable.confirmation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.composable.components.CheckoutTripSummaryDetailsComposable
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.extension.getSegmentOptions
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData

@Composable
fun CheckoutConfirmationBookingDetailsComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    bookingCode: String,
    showTripSummary: Boolean,
    showPriceBreakdown: Boolean,
    data: CheckoutOrderDetailsData?,
    state: CheckoutDetailsDataState?,
    checkoutEvent: (CheckoutScreenEvents) -> Unit
) {
    // Keyed on data, so the segment options are recomputed only when a different order data object
    // arrives; a null data or product list gives null.
    val segmentOptionsState = remember(data) {
        derivedStateOf {
            data?.productList?.getSegmentOptions()
        }
    }

    // True only when at least one segment has a non-empty ancillary list; a null options list
    // falls back to false, which hides the extra-options section.
    val hasExtraOptionsState = remember(segmentOptionsState) {
        derivedStateOf {
            segmentOptionsState.value?.any { segmentOptions ->
                segmentOptions.segmentAncillaries.isNotEmptyCollection()
            } ?: false
        }
    }

    AppCard(
        modifier = modifier
            .fillMaxWidth()
            .automationTag(tag = "${automationTagPrefix}_wrapper"),
        elevationDp = AeroElevations.elevation0,
        backgroundColor = TrinityTheme.aeroColors.background.primary
    ) {
        // The booking code is shown only together with the trip summary; when showTripSummary is
        // false, neither appears.
        if (showTripSummary) {
            CheckoutTripSummaryDetailsComposable(
                automationTagPrefix = "${automationTagPrefix}_trip_summary",
                data = data
            )
            AppDivider()

            CheckoutConfirmationBookingCodeComposable(
                modifier = Modifier.padding(AeroPaddings.padding16),
                automationTagPrefix = "${automationTagPrefix}_booking_code_info",
                bookingCode = bookingCode
            )
        }

        if (hasExtraOptionsState.value) {
            AppDivider()
            // Here orEmpty only guards against null, since this branch runs only when the options
            // list was non-null and had ancillaries.
            CheckoutConfirmationExtraOptionsComposable(
                modifier = Modifier.padding(vertical = AeroPaddings.padding16),
                segmentsAncillariesList = segmentOptionsState.value.orEmpty(),
                automationTagPrefix = "${automationTagPrefix}_extra_options"
            )
        }

        // The price summary is always shown; showPriceBreakdown = false passes isPaymentPending =
        // true.
        AppDivider()
        CheckoutConfirmationPriceSummaryComposable(
            modifier = Modifier.padding(AeroPaddings.padding16),
            automationTagPrefix = "${automationTagPrefix}_price_summary",
            data = data,
            state = state,
            isPaymentPending = !showPriceBreakdown,
            checkoutEvent = checkoutEvent
        )
    }

}
