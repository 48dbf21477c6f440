/*
 * Renders a scrollable list of food-and-beverage voucher cards and reports screen landing and link
 * taps back through one callback. FNBVoucherListScreen passes each voucher to the private
 * FNBVoucher card, which builds its layout from the voucher's fields and shows an optional section
 * only when its field is non-null. The error notice is drawn inside the first item, so it needs at
 * least one voucher to appear. Scroll state comes from the caller through a lambda, and both item
 * keys and automation tags are built from the item index.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.compensation_voucher_ui.R
import com.garneren.mobile.android.fnbandhotel_voucher_ui.interfaces.FNBAndHotelVoucherCallback
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.FNBVoucherData
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Composable Screen displaying a list of FNB vouchers.
 *
 * @param list List of FNB vouchers to display.
 * @param fnbVoucherLazyListState Function providing the LazyListState for managing scroll position.
 * @param showError Boolean indicating whether to show an error message.
 * @param callback Callback function to handle interactions and analytics events.
 *
 * @see [FNBAndHotelVoucherCallback] for possible callback interactions.
 */
@Composable
fun FNBVoucherListScreen(
    list: List<FNBVoucherData> = listOf(),
    fnbVoucherLazyListState: () -> LazyListState,
    showError : Boolean,
    callback: (FNBAndHotelVoucherCallback) -> Unit
) {
    // The landing event is not sent directly; the lambda is handed to
    // ComposeAnalytics.userLandsOnScreen, which decides when it runs.
    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = {
            callback(FNBAndHotelVoucherCallback.FNBAndHotelVoucherLandingAnalytics.FNBVoucherListScreenLanded)
        }
    )

    // The state lambda is called during composition, so the caller owns the LazyListState and the
    // scroll position lasts as long as that object does.
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16),
        state = fnbVoucherLazyListState(),
        verticalArrangement = Arrangement.spacedBy(space = AeroSpacings.spacing16)
    ) {
        // Keys come from position, not from voucher content. For example, the third voucher gets
        // "fnb_voucher_2". Keys are unique within the list, but after an insert or removal a key
        // follows the slot rather than the voucher. The same string is reused as the card's test
        // tag.
        itemsIndexed(
            items = list,
            key = { index, _ -> "fnb_voucher_$index" }
        ) { index, voucher ->

            if (showError && index == 0) {
                // The notice shares item 0's slot instead of being its own item. An empty list
                // therefore shows nothing even when showError is true. Its bottom padding adds to
                // the list's item spacing to separate it from the first card.
                NotificationCard(
                    severity = Severity.Information,
                    modifier = Modifier
                        .automationTag("fnb_voucher_error_notification")
                        .padding(bottom = AeroSpacings.spacing16),
                    title = stringResource(R.string.h),
                    text = stringResource(R.string.i)
                )
            }
            // URL taps are wrapped in a VoucherUrlClicked action, so the card itself knows nothing
            // about the outer callback type.
            FNBVoucher(
                data = voucher,
                onUrlClicked = { url -> callback(FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.VoucherUrlClicked(url)) },
                testTag = "fnb_voucher_$index"
            )
        }
    }
}

/**
 * Composable for the FNB voucher card.
 *
 * @param data FNBVoucherData containing voucher details.
 * @param onUrlClicked Callback function when a URL is clicked.
 * @param testTag Test tag for automation testing.
 */
@Composable
private fun FNBVoucher(
    data: FNBVoucherData,
    onUrlClicked: (String) -> Unit,
    testTag: String
) {
    // Sections are emitted in a fixed order: logo header, name and flight row, heading,
    // description, link, scan text, value, barcode and validity. Zero elevation keeps the card
    // flat.
    AppCard(
        modifier = Modifier
            .automationTag("${testTag}_card"),
        elevationDp = AeroElevations.elevation0
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AeroPaddings.padding16),
            contentAlignment = Alignment.CenterStart
        ) {
            // A null contentDescription marks the logo as decorative for accessibility. Its own
            // Center alignment overrides the Box's CenterStart default.
            Image(
                painter = painterResource(id = R.drawable.m),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .automationTag("${testTag}_header_image_logo"),
                contentScale = ContentScale.Fit
            )
        }

        AppDivider(
            modifier = Modifier
                .padding(AeroPaddings.padding16)
        )

        // The row is always shown because null name or flight values become empty strings.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding16),
            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the name take all width left after the flight number. It wraps to at
            // most two lines and then ellipsizes, while the flight text keeps its natural width on
            // one line.
            AppText(
                modifier = Modifier
                    .automationTag("${testTag}_user_name")
                    .weight(1f),
                text = data.displayName ?: "",
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            AppText(
                modifier = Modifier
                    .automationTag("${testTag}_flight_number_info")
                    .padding(end = AeroPaddings.padding12),
                text = data.flight ?: "",
                maxLines = 1
            )
        }

        AppDivider(
            modifier = Modifier
                .padding(AeroPaddings.padding16)
        )

        // This heading comes from a fixed string resource and appears whatever the voucher data
        // holds.
        AppText(
            modifier = Modifier
                .automationTag("${testTag}_text")
                .padding(horizontal = AeroPaddings.padding16),
            text = stringResource(R.string.a),
            type = AeroTextType.Headline.MD
        )

        // A null shopDescription removes this block entirely, padding included.
        data.shopDescription?.let {
            AppText(
                modifier = Modifier
                    .padding(
                        start = AeroPaddings.padding16,
                        top = AeroPaddings.padding8,
                        end = AeroPaddings.padding16,
                        bottom = AeroPaddings.padding16
                    )
                    .automationTag("${testTag}_description"),
                text = it
            )
        }

        // The link appears only when url is non-null, but its visible label is detailDescription.
        // A url without detailDescription therefore renders an empty string as the tappable label.
        data.url?.let { url ->
            AppText(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .automationTag("${testTag}_web_link_text")
                    .clickable {
                        // The url is the non-null value captured by let, so the callback never
                        // receives null.
                        onUrlClicked(url)
                    },
                text = data.detailDescription ?: "",
                color = TrinityTheme.aeroColors.content.link
            )
        }

        // This divider is unconditional and still appears when every section below it is absent.
        AppDivider(
            modifier = Modifier
                .padding(AeroPaddings.padding16)
        )

        data.scanDescription?.let {
            AppText(
                modifier = Modifier
                    .automationTag("${testTag}_description_scan")
                    .padding(horizontal = AeroPaddings.padding16),
                text = it
            )
        }

        // Value text uses headline styling with ellipsis overflow.
        data.value?.let {
            AppText(
                modifier = Modifier
                    .automationTag("${testTag}_price_text")
                    .padding(AeroPaddings.padding16),
                text = it,
                type = AeroTextType.Headline.MD,
                overflow = TextOverflow.Ellipsis
            )
        }

        data.barCode?.let {
            // The barcode is drawn only when present, and the card's testTag is passed along with
            // it.
            VoucherBarcodeImage(it, testTag)
        }

        // Validity text closes the card in label styling and is omitted when null.
        data.validityDescription?.let {
            AppText(
                modifier = Modifier
                    .automationTag("${testTag}_description_validity")
                    .padding(AeroPaddings.padding16),
                text = it,
                type = AeroTextType.Label.MD.Regular
            )
        }
    }
}
