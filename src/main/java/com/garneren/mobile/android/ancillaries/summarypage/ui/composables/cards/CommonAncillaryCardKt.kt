/*
 * Builds the Compose pieces of an ancillary summary card: a header, a footer and a price label.
 * The header shows an icon picked by product class, centred on a band in the theme's secondary
 * background colour. The footer shows a class-specific description, a price line and, for
 * unselected items, a delete action. The footer and FromPrice build the price text the same way:
 * positive miles are formatted and appended after a space, while null, zero or negative miles add
 * nothing. Each element's automation tag is tagPrefix plus a fixed suffix, so callers passing
 * different prefixes get distinct tags.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui.composables.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.R as UiBaseR
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.withType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun AncillaryFooter(
    productClass: ProductClass,
    price: String?,
    miles: Long?,
    tagPrefix: String? = "",
    selected: Boolean = false,
    onDelete: (() -> Unit)? = null
) {
    // The footer renders nothing when price is null or empty and the item is not selected; a
    // selected item still shows its footer with no price.
    if (price.isNotNullOrEmpty() || selected) {
        Column {
            Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
            AppDivider()
            Spacer(modifier = Modifier.height(AeroDimensions.dimension12))

            // With the default prefix the tag becomes "_selected_desc"; a null prefix is
            // interpolated as the text "null", giving "null_selected_desc".
            val modifier = Modifier.automationTag("${tagPrefix}_selected_desc")

            // ENVIRONMENTAL and REFORESTATION share the same description; any class not listed
            // falls to empty text, but the AppText is still laid out.
            val comSup = when (productClass) {
                ProductClass.LUGGAGE -> stringResource(R.string.P)
                ProductClass.SEAT -> stringResource(R.string.l0)
                ProductClass.MEAL -> stringResource(R.string.h0)
                ProductClass.WIFI -> stringResource(R.string.n0)
                ProductClass.LOUNGE -> stringResource(R.string.e0)
                ProductClass.INSURANCE -> stringResource(R.string.a0)
                ProductClass.ENVIRONMENTAL -> stringResource(R.string.W)
                ProductClass.REFORESTATION -> stringResource(R.string.W)
                ProductClass.CHANGE_PASS -> stringResource(R.string.z)
                ProductClass.CONCIERGERIE -> stringResource(R.string.U)
                else -> ""
            }
            AppText(
                modifier = modifier,
                text = comSup,
            )

            Spacer(modifier = Modifier.height(AeroDimensions.dimension8))

            // For miles = 1500 this is a space followed by string f formatted with
            // formatMilesPlain(1500); for miles of 0 or null it is null, so no suffix is added.
            val milesToDisplay =
                miles?.let { if (miles > 0) " ${stringResource(R.string.f, MilesFormatter().formatMilesPlain(miles))}" else null }

            // Selection takes precedence over price, and a price exactly equal to "FREE" shows
            // string h and drops the miles. Otherwise the price is followed by the miles suffix,
            // so price "20" with null miles shows "20".
            val priceToDisplay =
                if (selected) stringResource(R.string.A) else if (price == "FREE") stringResource(
                    R.string.h
                ) else "$price${milesToDisplay ?: ""}"
            Row {
                // weight(1f) lets the price take the remaining row width, which pushes the delete
                // text to the trailing edge.
                AppText(
                    modifier = Modifier.weight(1f)
                        .automationTag("${tagPrefix}_price"),
                    text = priceToDisplay,
                    type = AeroTextType.Body.MD.Bold
                )
                // The delete text is clickable even when onDelete is null; the click then does
                // nothing.
                if (!selected) {
                    AppText(
                        modifier = Modifier.clickable { onDelete?.invoke() }.automationTag("${tagPrefix}_delete_action"),
                        text = stringResource(R.string.q0),
                        color = TrinityTheme.aeroColors.text.error
                    )
                }
            }

        }
    }
}

@Composable
fun AncillaryHeader(productClass: ProductClass, tagPrefix: String? = "") {
    val iconSize = 96.dp
    // Classes not listed fall back to drawable P0, so every class gets an icon.
    val ancillaryIconRes = when (productClass) {
        ProductClass.SEAT -> UiBaseR.drawable.J0
        ProductClass.LUGGAGE -> UiBaseR.drawable.A0
        ProductClass.INSURANCE -> UiBaseR.drawable.E0
        ProductClass.ENVIRONMENTAL -> UiBaseR.drawable.D0
        ProductClass.WIFI -> UiBaseR.drawable.K0
        ProductClass.LOUNGE -> UiBaseR.drawable.F0
        ProductClass.MEAL -> UiBaseR.drawable.G0
        ProductClass.REFORESTATION -> UiBaseR.drawable.H0
        ProductClass.CHANGE_PASS -> UiBaseR.drawable.B0
        ProductClass.CONCIERGERIE -> UiBaseR.drawable.C0
        else -> UiBaseR.drawable.P0
    }
    // Padding is applied before fillMaxWidth, so the band spans the full width with 16 of vertical
    // padding around the 96 dp icon.
    Box(
        modifier = Modifier
            .background(TrinityTheme.aeroColors.background.secondary)
            .padding(vertical = AeroPaddings.padding16)
            .fillMaxWidth()
    ) {
        // A null contentDescription leaves the icon without a text description for accessibility
        // services.
        Image(
            painter = painterResource(ancillaryIconRes),
            contentDescription = null,
            modifier = Modifier.size(iconSize)
                .automationTag("${tagPrefix}_image")
                .align(Alignment.Center)
        )
    }
}

@Composable
fun FromPrice(price: String, miles: Long?, noFromLabel: Boolean, tagPrefix: String) {
    // This uses the same miles rule as the footer. Because price is non-null here, the text is
    // always at least the price itself.
    val milesToDisplay =
        miles?.let { if (miles > 0) " ${stringResource(R.string.f, MilesFormatter().formatMilesPlain(miles))}" else null }
    val priceToDisplay = "$price${milesToDisplay ?: ""}"

    val annotatedText = buildAnnotatedString {
        // When noFromLabel is true, both the leading label from string i and its trailing space
        // are omitted.
        if (!noFromLabel) {
            append(stringResource(R.string.i)); append(" ")
        }
        // Only the price portion is wrapped in the bold span, while the label before it takes the
        // base type passed to AppAnnotatedText.
        withType(AeroTextType.Body.MD.Bold) {
            append(priceToDisplay)
        }
    }
    AppAnnotatedText(
        text = annotatedText,
        type = AeroTextType.Body.MD.Bold,
        modifier = Modifier.automationTag("${tagPrefix}_from_price")
    )
}
