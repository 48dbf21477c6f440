/*
 * Renders the summary card for a lounge ancillary: a header, then a secondary-background panel
 * holding a title, one block per entry of product.loungesDetail, and a footer with price and
 * miles. LoungeAncillaryCard walks the detail list and hands each entry to AncillaryLoungeDetail,
 * forwarding the flight-id callback. Its own onClick goes to the footer as the delete action.
 * Every automation tag comes from product.tagPrefix, so tags inside a detail take the form
 * prefix_flight_segmentId_suffix. Either callback may be null, in which case the matching taps do
 * nothing.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui.composables.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.summarypage.model.Ancillary
import com.garneren.mobile.android.ancillaries.summarypage.model.LoungeDetail
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.R as UiRes

/**
 * Both callbacks are optional; the card renders the same either way, and the lambda passed to each
 * detail uses a safe call, so flight taps are ignored when onFlightIdClick is null.
 */
@Composable
fun LoungeAncillaryCard(
    product: Ancillary.LoungeAncillary,
    onFlightIdClick: ((String) -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    AppCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AncillaryHeader(product.productClass, product.tagPrefix)
            Column(
                modifier = Modifier
                    .background(TrinityTheme.aeroColors.background.secondary)
                    .padding(AeroPaddings.padding16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    modifier = Modifier.automationTag("${product.tagPrefix}_title"),
                    type = AeroTextType.Headline.MD,
                    text = stringResource(R.string.f0)
                )
                Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
                // Spacers go only between entries: three details get two spacers and none after
                // the last, so the footer follows the final detail directly. An empty list leaves
                // just the title, its spacer and the footer.
                product.loungesDetail.forEachIndexed { index, detail ->
                    AncillaryLoungeDetail(
                        detail = detail,
                        tag = product.tagPrefix,
                        onFlightIdClick = { flightId -> onFlightIdClick?.invoke(flightId) })
                    if (index != product.loungesDetail.lastIndex) {
                        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
                    }
                }
                // onClick is not attached to the card itself; it reaches the footer as onDelete.
                AncillaryFooter(product.productClass, product.price, product.miles, product.tagPrefix, onDelete = onClick)
            }
        }
    }
}

@Composable
private fun AncillaryLoungeDetail(
    detail: LoungeDetail,
    tag: String = "",
    onFlightIdClick: ((String) -> Unit)?
) {
    Column(
        modifier = Modifier
    ) {
        // The whole inner column is clickable, not only the title row, so tapping the lounge name
        // or the price also reports detail.segmentId.
        Column(
            modifier = Modifier.clickable { onFlightIdClick?.invoke(detail.segmentId) }
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the route text all the width left in the row, which keeps the
                // chevron at its end.
                AppText(
                    modifier = Modifier
                        .automationTag("${tag}_flight_${detail.segmentId}_title")
                        .align(Alignment.CenterVertically)
                        .weight(1f),
                    type = AeroTextType.Body.MD.Bold,
                    text = stringResource(
                        R.string.s0,
                        detail.flightOrigin,
                        detail.flightDestination
                    )
                )

                AppIcon(
                    modifier = Modifier
                        .automationTag("${tag}_flight_${detail.segmentId}_chevron")
                        .padding(start = AeroPaddings.padding16),
                    resId = UiRes.drawable.u1,
                    color = TrinityTheme.aeroColors.icon.primary
                )
            }
            BoughtProductCard(detail.boughtProducts)
            Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
            AppText(
                modifier = Modifier.automationTag("${tag}_flight_${detail.segmentId}_lounge_name"),
                text = detail.loungeName
            )
            Spacer(modifier = Modifier.height(AeroDimensions.dimension8))

            // The "from" offer appears only when paxNumbers is null and minPrice holds text. With
            // paxNumbers = 2, the in-cart text is shown with 2. With paxNumbers null and minPrice
            // null or empty, the else branch also runs and shows the in-cart text with 0.
            if (detail.paxNumbers == null && detail.minPrice.isNotNullOrEmpty()) {
                AppText(
                    modifier = Modifier.automationTag("${tag}_flight_${detail.segmentId}_offer_from"),
                    type = AeroTextType.Body.SM.Regular,
                    text = stringResource(R.string.L)
                )
                // orEmpty only satisfies the type, because the guard has already ruled out a null
                // or empty minPrice. onlyOneProduct decides whether the "from" label is dropped.
                FromPrice(
                    price = detail.minPrice.orEmpty(),
                    miles = detail.minMiles,
                    noFromLabel = detail.onlyOneProduct,
                    tagPrefix = "${tag}_flight_${detail.segmentId}"
                )
            } else {
                AppText(
                    modifier = Modifier.automationTag("${tag}_flight_${detail.segmentId}_lounge_in_cart_desc"),
                    text = stringResource(R.string.d0, detail.paxNumbers ?: 0)
                )
            }
        }
    }
}
