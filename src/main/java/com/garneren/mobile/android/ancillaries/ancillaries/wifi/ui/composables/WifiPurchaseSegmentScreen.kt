/*
 * Shows one flight segment's Wi-Fi offers as a scrolling list, with a description block followed
 * by one card per passenger offer. The screen collects that flight's offers from the view model as
 * lifecycle-aware state and hands the state to a helper that fills the lazy column. Each card's
 * checkbox changes go straight back to the view model's selectProduct.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.WifiPurchaseViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.model.WifiPaxOffer
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

private fun buildSegmentList(
    state: State<List<WifiPaxOffer>>,
    automationPrefix: String,
    onDescriptionClick: () -> Unit,
    viewModel: WifiPurchaseViewModel,
    
lazyColumn: LazyListScope,
) {
    
// The description is added before the offers, so it still shows when the offer list is empty.
lazyColumn.item {
        WifiDescription(
            automationTagPrefix = "${automationPrefix}_description_",
            onCtaClicked = onDescriptionClick,
        )
    }

    // The list is read once per composition of the lazy content
    val offers = state.value
    // Items are keyed by offer.id, and LazyColumn rejects duplicate keys; the index only builds
    // the tag, e.g. prefix "seg" gives "seg_pax_0".
    lazyColumn.itemsIndexed(
        
items = offers,
        key = { index, offer -> offer.id },
    ) { index, offer ->
        WifiPaxCard(
            
data = offer,
            automationTagPrefix = "${automationPrefix}_pax_$index",
            onCheckChange = { productId, segmentId, paxId, isSelected -> viewModel.selectProduct(productId, segmentId, paxId, isSelected) },
        )
    }
}

@Composable
fun WifiPurchaseSegmentScreen(
    viewModel: WifiPurchaseViewModel,
    flightIndex: Int,
    automationPrefix: String,
    getScrollState: () -> LazyListState,
    wifiDescriptionClicked: () -> Unit,
) {
    // Until the flow emits, the initial empty list leaves only the description visible.
    val state = viewModel.getPaxOffersForCurrentIndex(flightIndex)
        .collectAsStateWithLifecycle(initialValue = emptyList())

    // The caller supplies the scroll state, so the caller owns the scroll position.
    LazyColumn(
        state = getScrollState(),
        contentPadding = PaddingValues(all = AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
    ) {
        buildSegmentList(state, automationPrefix, wifiDescriptionClicked, viewModel, this)
    }
}
