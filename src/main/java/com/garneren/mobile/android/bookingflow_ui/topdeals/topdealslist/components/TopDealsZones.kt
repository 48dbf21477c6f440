/*
 * Shows a vertically scrolling column of deal zones, each followed by a full-width tinted divider,
 * with an optional HTML disclaimer as the final row. A null list is replaced by two null entries,
 * so the zone rows are drawn in their empty or loading form. Whenever the list value changes, the
 * column animates back to the first row. A deal tap is passed to the caller along with the zone's
 * code. The two previews show the filled state and the loading state.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.common.extension.isNotNullOrEmpty
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealPairValues
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealsZone
import com.garneren.mobile.android.bookingflow_ui.topdeals.previewparameterprovider.SampleTopDealsZoneProvider
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.text.AppHTMLText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Attached to the disclaimer row through automationTag so that the row can be found by this tag.
 */
private const val TAG_DISCLAIMER = "TAG_DISCLAIMER"

@AppPreview
@Composable
private fun PreviewTopDealsZones(
    @PreviewParameter(SampleTopDealsZoneProvider::class) topDealsZone: TopDealsZone
) {
    // The second sample zone keeps only the first deal of the provided zone, so the preview shows
    // zones of different lengths; first() throws if the sample zone has no deals.
    val secondZone = topDealsZone.copy(
        zone = TopDealPairValues("Asia", "ASIA"),
        deals = listOf(
            topDealsZone.deals.first()
        )
    )
    AppTheme {
        TopDealsZones(
            list = listOf(
                topDealsZone,
                secondZone
            ),
            disclaimerText = "All amounts are in EUR",
            onTopDealSelected = { _, _ -> },
            loadImageUrl = { _, _, _ -> null }
        )
    }
}

/**
 * The list is null here, so the two placeholder rows render with isLoading set to true.
 */
@AppPreview
@Composable
private fun PreviewTopDealsZonesLoading() {
    AppTheme {
        TopDealsZones(
            isLoading = true,
            list = null,
            disclaimerText = "All amounts are in EUR",
            onTopDealSelected = { _, _ -> },
            loadImageUrl = { _, _, _ -> null }
        )
    }
}

@Composable
fun TopDealsZones(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    list: List<TopDealsZone>?,
    disclaimerText: String?,
    onTopDealSelected: (deal: TopDeal, zone: String) -> Unit,
    loadImageUrl: suspend (query: String?, width: Int, height: Int) -> String?
) {
    val listState = rememberLazyListState()
    // Keyed on the list, so the effect runs again whenever a different list value arrives; on the
    // first composition the scroll to index 0 has no visible effect because the column already
    // starts at the top.
    LaunchedEffect(list) {
        listState.animateScrollToItem(index = 0)
    }
    // The zone row's callback forwards a deal only when both the zone and its code are non-null,
    // so the null placeholder rows never reach onTopDealSelected.
    LazyColumn(modifier = modifier.fillMaxWidth(), state = listState) {

        // Without zones, two empty placeholder rows are shown
        items(
            items = list ?: List(2) { null },
        ) { topDealsZone ->
            TopDealsZone(
                isLoading = isLoading,
                topDealsZone = topDealsZone,
                onTopDealSelected = { topDealsZone?.zone?.code?.let { code -> onTopDealSelected(it, code) } },
                loadImageUrl = loadImageUrl
            )
            // A divider follows every row, including placeholder rows and the last zone before the
            // disclaimer.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = TrinityTheme.colors.backgroundTintedDark)
                    .height(
                        height = Dimens.dividerBigHeight
                    )
            )
        }
        // The disclaimer row is added only when isNotNullOrEmpty passes; the elvis fallback to an
        // empty string below only satisfies the nullable type of the html parameter.
        if(disclaimerText.isNotNullOrEmpty()) {
            item {
                AppHTMLText(
                    modifier = Modifier.fillMaxWidth().padding(AeroSpacings.aero_space_md).automationTag(TAG_DISCLAIMER),
                    style = R.style.Font_Body1_Secondary,
                    html = disclaimerText ?: ""
                )
            }
        }
    }

}
