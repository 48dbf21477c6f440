/*
 * Draws a full-width header bar on the info background colour, showing a payment title, an
 * optional information icon and the formatted amount of a price. The caller owns all state: it
 * passes the price, a loading flag that shimmers only the amount, and a callback for taps on the
 * icon. The preview renders the header twice from sample order data, once settled and once
 * loading.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.travelapi.order.model.response.Price
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.composable.previewprovider.SampleOrderPriceDetailsDataProvider
import com.tornetec.android.totoro.checkout.helper.getAmountLabel
import com.tornetec.android.totoro.checkout.viewmodel.data.OrderPriceDetailData

/**
 * Stateless: everything shown comes from the parameters.
 */
@Composable
fun DCPHeaderAmountComposable(
    modifier: Modifier = Modifier,
    price: Price? = null,
    showInformationIcon: Boolean = true,
    isLoading: Boolean = false,
    showInformation: () -> Unit,
) {
    // With a null price, which is the default, nothing is emitted at all, not even the background
    // or padding, so the slot takes no space in the parent layout.
    price?.let {
        // SpaceBetween pushes the title group to the start and the amount to the end. The caller's
        // modifier comes first in the chain, so its constraints apply outside the width,
        // background and inner padding set here.
        Row(
            modifier = modifier
                .automationTag("dcp_checkout_page_header_wrapper")
                .fillMaxWidth()
                .background(TrinityTheme.colors.notificationColors.infoBackground)
                .padding(AeroSpacings.aero_space_md),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Keeps the title and icon together as one start-aligned unit, so SpaceBetween treats
            // them as a single child.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                AppText(
                    modifier = Modifier
                        .automationTag("dcp_checkout_page_header_title"),
                    text = stringResource(R.string.checkout_cc_payment_title),
                    type = TextType.Body.Body1Bold
                )
                // The spacer sits inside the same check, so hiding the icon leaves no trailing gap
                // after the title.
                if (showInformationIcon) {
                    Spacer(Modifier.width(AeroDimensions.aero_asset_size_2xs))
                    // Taps go through clickableDebounce instead of plain clickable, and the
                    // callback is the only thing the header reports back to the caller.
                    AppIcon(
                        modifier = Modifier
                            .automationTag("dcp_checkout_page_header_information_icon")
                            .clickableDebounce(onClick = { showInformation() }),
                        resId = R.drawable.icon_information,
                        color = TrinityTheme.colors.brandPrimary
                    )
                }
            }

            // The shimmer covers only the amount, in a 100 by 20 dp box, while the title and icon
            // stay readable. The label comes from getAmountLabel on the non-null price.
            AppText(
                modifier = Modifier
                    .shimmer(isLoading, width = 100.dp, height = 20.dp)
                    .automationTag("dcp_checkout_page_header_value"),
                text = price.getAmountLabel(),
                type = TextType.Body.Body1Bold
            )
        }
    }
}

/**
 * The provider supplies OrderPriceDetailData, and only its priceToPay is passed on.
 */
@AppPreview
@Composable
private fun PreviewDCPHeaderAmountComposable(
    @PreviewParameter(SampleOrderPriceDetailsDataProvider::class) orderPriceDetails: OrderPriceDetailData,
) {
    AppTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // On présente les cas de cet usage
            DCPHeaderAmountComposable(
                price = orderPriceDetails.priceToPay,
                showInformation = {}
            )

            Spacer(Modifier.height(AeroDimensions.aero_asset_size_xs))

            // Same price with isLoading set to true, to show the shimmer state below the settled
            // one.
            DCPHeaderAmountComposable(
                price = orderPriceDetails.priceToPay,
                isLoading = true,
                showInformation = {}
            )
        }
    }
}
