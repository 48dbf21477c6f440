/*
 * Shows the collapsible "extra options" card of checkout only when some flight segment has
 * ancillaries, or while data is loading. The segment options are derived from the order's product
 * list and kept across recompositions. That one derived list drives both the visibility check and
 * the expanded content.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.widget.ExpandableCardComponent
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.tornetec.android.totoro.checkout.composable.components.CheckoutExtraOptionExpandedComposable
import com.tornetec.android.totoro.checkout.extension.getSegmentOptions
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData

@Composable
fun CheckoutExtraOptionsComposable(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    orderDetails: CheckoutOrderDetailsData?,
    automationTagPrefix: String,
    onExtraOptionsExpanded: (Boolean) -> Unit
) {
    // Holds the State itself rather than delegating, so it can be read through .value below. It is
    // rebuilt whenever orderDetails changes, and it is null when orderDetails or its productList
    // is null.
    val segmentOptions = remember(orderDetails){ derivedStateOf { orderDetails?.productList?.getSegmentOptions() }  }
    // The segmentOptions key changes together with orderDetails. For example, options that are all
    // empty, with isLoading false, give false, and nothing is drawn.
    val showOptions by remember(segmentOptions, isLoading) { derivedStateOf { segmentOptions.value?.any { it.segmentAncillaries.isNotEmptyCollection() } == true || isLoading } }
    if (showOptions){
        Column(
            modifier = modifier
                .fillMaxWidth()
                .shimmer(visible = isLoading)
        ) {
            // A null options list reaches the expanded content as an empty list. Header clicks are
            // forwarded unchanged to onExtraOptionsExpanded.
            ExpandableCardComponent(
                modifier = Modifier.automationTag("${automationTagPrefix}_wrapper"),
                title = stringResource(id = R.string.bf_checkout_extraoption_label),
                subTitle = stringResource(id = R.string.bf_checklout_extraoption_sub_text),
                isExpandable = isLoading,
                automationTagPrefix = automationTagPrefix,
                onHeaderClick = onExtraOptionsExpanded,
                expandedContent = {
                CheckoutExtraOptionExpandedComposable(
                    automationTagPrefix = "${automationTagPrefix}_expanded_content",
                    segmentsAncillariesList = segmentOptions.value ?: listOf()
                )
            })
        }
    }
}
