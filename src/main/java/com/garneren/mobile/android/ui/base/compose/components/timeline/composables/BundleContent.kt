/*
 * Lays out three TimelineBundleCard samples in a padded Column: one multi-bundle card and two
 * single-bundle cards that differ only in whether price and previous price are set. Each card is
 * wired to its own empty click handler.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
private fun BundleContent() {
    Column(
        modifier = Modifier.padding(
            horizontal = AeroPaddings.padding16,
            vertical = AeroPaddings.padding12
        ),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding24),
        horizontalAlignment = Alignment.Start
    ) {
        // All three cards share id 1 and an empty departure date and test tag; the multi-bundle
        // variant carries only a count, here 5, instead of title, body and prices.
        TimelineBundleCard(
            card = TimelineItem.BundleCard.MultipleBundleCard(id = 1, departureDate = "", numberOfBundles = 5),
            testTag = "",
            onClick = ::onMultipleBundleClick
        )
        TimelineBundleCard(
            card = TimelineItem.BundleCard.SingleBundleCard(id = 1, departureDate = "", title = "More comfort", body = "Economy Comfort + 1 extra baggage", price = "EUR 80", previousPrice = "EUR 75"),
            testTag = "",
            onClick = ::onSingleBundleClick
        )
        // Both prices are null here, which covers the single-bundle case with no price to show.
        TimelineBundleCard(
            card = TimelineItem.BundleCard.SingleBundleCard(id = 1, departureDate = "", title = "More comfort", body = "Economy Comfort + 1 extra baggage", price = null, previousPrice = null),
            testTag = "",
            onClick = ::onSingleBundleNoPriceClick
        )
    }
}

/**
 * These handlers take an Int and do nothing with it; a function reference of this shape is what
 * each onClick receives.
 */
private fun onMultipleBundleClick(id: Int) {}

private fun onSingleBundleClick(id: Int) {}

private fun onSingleBundleNoPriceClick(id: Int) {}
