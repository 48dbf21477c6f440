/*
 * Renders the text block of a top-deal card: an optional country line, an optional destination row
 * with a location icon, and a price row. All of it is white and sits in a padded, full-width
 * column. While isLoading is true, each element is covered by a shimmer placeholder. The country
 * and destination rows are kept even without data, so the skeleton has the same shape as the
 * loaded card. Automation tags mark the country, destination and price texts, and a private
 * preview shows sample values inside the app theme.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.components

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
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.booking.feature.extension.formatAmount
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.common.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.shimmer.PlaceHolderWidth
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite

/**
 * Tags passed to automationTag so UI tests can find the country, destination and price texts.
 * Tests that match these strings must change with them.
 */
private const val TAG_CARD_COUNTRY = "TAG_CARD_COUNTRY"
private const val TAG_CARD_DESTINATION = "TAG_CARD_DESTINATION"
private const val TAG_CARD_PRICE_FROM = "TAG_CARD_PRICE_FROM"

/**
 * The type parameter styles only the country text. The destination uses AppText's default style,
 * and the price always uses Body1Bold.
 */
@Composable
fun TopDealsDestinationAndPrice(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    destination: String?,
    country: String?,
    currency: String?,
    price: Double?,
    type: TextType = TextType.Header.Title3Bold,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(AeroSpacings.aero_space_md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null or empty country hides this line once loading ends. While loading, the line is
        // drawn with country.orEmpty(), so the shimmer still shows a VERY_SMALL placeholder even
        // when no country has arrived yet.
        if (country.isNotNullOrEmpty() || isLoading) {
            AppText(
                modifier = Modifier
                    .shimmer(
                        visible = isLoading,
                        width = PlaceHolderWidth.VERY_SMALL.width
                    )
                    .automationTag(TAG_CARD_COUNTRY),
                type = type,
                text = country.orEmpty(),
                color = alwaysWhite
            )
        }
        // This gap appears only while loading and keeps the two shimmer bars apart. With real data
        // the country and destination lines sit directly one above the other.
        if (isLoading) {
            Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_3xs))
        }
        if (destination.isNotNullOrEmpty() || isLoading) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon's shimmer is a 14 dp square, matching the icon's height, so the
                // placeholder takes the same space as the loaded icon. The end padding separates
                // the icon from the destination text.
                AppIcon(
                    resId = R.drawable.icon_location,
                    modifier = Modifier
                        .shimmer(
                            visible = isLoading,
                            width = ICON_LOCATION_HEIGHT,
                            height = ICON_LOCATION_HEIGHT
                        )
                        .height(ICON_LOCATION_HEIGHT)
                        .padding(end = AeroSpacings.aero_space_xs),
                    color = alwaysWhite
                )
                AppText(
                    modifier = Modifier
                        .shimmer(
                            visible = isLoading,
                            width = PlaceHolderWidth.MEDIUM.width
                        )
                        .automationTag(TAG_CARD_DESTINATION),
                    text = destination.orEmpty(),
                    color = alwaysWhite
                )
            }
        }
        // This spacer is always drawn, so the price row keeps its top offset even when both the
        // country and the destination are hidden.
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        Row(
            verticalAlignment = Alignment.Top
        ) {
            AppText(
                modifier = Modifier
                    .shimmer(
                        visible = isLoading
                    )
                    .padding(end = AeroSpacings.aero_space_2xs),
                text = stringResource(id = R.string.bestdeals_from_price_text),
                color = alwaysWhite
            )
            // A null currency stays null through the safe call and is handed to orDash. A value
            // such as "eur" becomes "EUR" before formatting. The price may also be null when it
            // reaches formatAmount.
            AppText(
                modifier = Modifier
                    .shimmer(
                        visible = isLoading,
                        width = PlaceHolderWidth.VERY_SMALL.width
                    )
                    .automationTag(TAG_CARD_PRICE_FROM),
                type = TextType.Body.Body1Bold,
                text = formatAmount(price, currency?.uppercase().orDash(), true),
                color = alwaysWhite
            )
        }
    }
}

/**
 * Shows the loaded state, because isLoading defaults to false. All four values are set, so the
 * country, destination and price rows all render.
 */
@Composable
@AppPreview
private fun PreviewDestinationAndPrice() {
    AppTheme {
        TopDealsDestinationAndPrice(
            country = "Malaysia",
            destination = "Kuala Lumpur",
            currency = "EUR",
            price = 1000.38
        )
    }
}

/**
 * One value sets both the shimmer size and the height of the location icon, which keeps the
 * placeholder and the real icon the same size.
 */
private val ICON_LOCATION_HEIGHT = 14.dp
