/*
 * Renders the same preview in its loading state: each provider sample still fills
 * TopDealDetailContent, but with isLoading set to true, and the toolbar gets the same remembered
 * ScrollState through a lambda.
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
private fun PreviewTopDealDetailLoadingScreenItems(
    @PreviewParameter(PreviewTopDealDetailProvider::class) dealDetails: TopDealDetailed,
    scrollState: ScrollState = rememberScrollState()
) {
    // The stub image loader returns null and every callback is empty.
    TopDealDetailContent(
        isLoading = true,
        topDealDetails = dealDetails,
        scrollState = { scrollState },
        onTabBooking = {},
        loadImageUrl = { _, _, _ -> null },
        onLoaded = {}
    )

    // The toolbar title is the sample's country name, or orDash() when any part of it is null.
    TopDealDetailToolbar(
        scrollState = { scrollState },
        cityName = dealDetails.topDeal?.country?.name.orDash(),
        onBackClick = {}
    )
}
