/*
 * Renders a design-time preview of the top deal detail screen for each sample TopDealDetailed the
 * provider supplies, giving the content and the toolbar the same remembered ScrollState through
 * lambdas.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetailed
import com.garneren.mobile.android.common.util.extension.orDash

@GlobalDevicesPreviews
@Composable
private fun PreviewTopDealDetailScreenItems(
    @PreviewParameter(PreviewTopDealDetailProvider::class) dealDetails: TopDealDetailed,
    scrollState: ScrollState = rememberScrollState(),
) {
    // Every image request yields null and all callbacks are no-ops.
    TopDealDetailContent(
        topDealDetails = dealDetails,
        scrollState = { scrollState },
        onTabBooking = {},
        loadImageUrl = { _, _, _ -> null },
        onLoaded = {}
    )
    // Uses orDash() when the deal, its country or the country name is null.
    TopDealDetailToolbar(
        scrollState = { scrollState },
        cityName = dealDetails.topDeal?.country?.name.orDash(),
        onBackClick = {}
    )
}
