/*
 * Renders a home-page block of holiday offers in Compose. HolidayOffersScreen shows a header, one
 * clickable card per campaign offer, an optional disclaimer and an optional view-all button, and
 * shows nothing when there are no offers. Each card pairs an image with a text column. The column
 * reports its measured pixel height upward, HolidayOfferCard keeps that height as Dp state, and
 * the image is then drawn at that height. Clicks travel back out through the two callbacks: an
 * offer click carries the offer and its list position, and the view-all click carries its
 * redirection URL.
 */
package com.tornetec.android.totoro.homepage.composable.component.holidayoffers

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonSize
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlFixedImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.homepage.model.HolidayOffersData

/**
 * Builds one offer card and its screen-reader text, and links the text column's measured height to
 * the image height through local state.
 */
@Composable
private fun HolidayOfferCard(
    offers: HolidayOffers,
    onClick: () -> Unit = {}
) {
    // Holds the content column's measured height in Dp. It starts at 0.dp, so the first frame uses
    // the image's default size, and a recomposition follows once the column has been laid out.
    var width by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    // Null fields become empty strings, so an offer with currency "EUR" and no price yields the
    // amount "EUR " rather than the word "null".
    val a11ycardDesc = stringResource(
        R.string.a11y_homepage_top_deal_holiday_card_full_read,
        offers.title ?: "",
        offers.subTitle ?: "",
        "${offers.currency ?: ""} ${offers.price ?: ""}"
    )
    AppCard(
        modifier = Modifier
            .fillMaxWidth()
            .automationTag("holiday_offers_card")
            .semantics { contentDescription = a11ycardDesc },
        elevationDp = AeroElevations.elevation0,
        onClick = onClick,
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                HolidayOfferImage(
                    imageUrl = offers.imageUrl,
                    title = offers.title,
                    width = width
                )
                HolidayOfferContent(
                    title = offers.title ?: "",
                    subTitle = offers.subTitle,
                    currency = offers.currency,
                    price = offers.price,
                    onWidthChanged = { height ->
                        width = with(density) { height.toDp() }
                    }
                )
            }
        }
    )
}

/**
 * Draws the offer picture at a fixed width of dimension80 and at a height that follows the
 * measured column.
 */
@Composable
private fun HolidayOfferImage(
    imageUrl: String?,
    title: String?,
    width: Dp
) {
    // Fall back to the default size until the content height has been measured
    val imageWidth = if (width <= 0.dp) {
        AeroDimensions.dimension80
    } else {
        width
    }

    Box {

        // A null or empty URL takes the local placeholder branch, which also uses the title as
        // content description. The remote branch is given the same placeholder drawable.
        if (!imageUrl.isNullOrEmpty()) {
            ImgStaticUrlFixedImage(
                modifier = Modifier.automationTag("holiday_offers_card_image"),
                url = imageUrl,
                scale = ContentScale.Crop,
                placeholderRes = R.drawable.image_placeholder_flight,
                width = AeroDimensions.dimension80,
                height = imageWidth,
            )
        } else {
            Image(
                modifier = Modifier
                    .width(AeroDimensions.dimension80)
                    .height(imageWidth)
                    .automationTag("holiday_offers_card_image"),
                painter = painterResource(R.drawable.image_placeholder_flight),
                contentDescription = title,
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * Lays out the title, the optional subtitle and the optional price, and reports its own height
 * after each layout pass so the sibling image can match it.
 */
@Composable
private fun HolidayOfferContent(
    title: String,
    subTitle: String?,
    currency: String?,
    price: String?,
    onWidthChanged: (Int) -> Unit = {}
) {
    // The reported height is measured inside the horizontal padding. It includes the children's
    // own vertical padding: the title's top padding and the price row's bottom padding.
    Column(
        modifier = Modifier
            .padding(horizontal = AeroSpacings.spacing16)
            .onGloballyPositioned { coordinates ->
                onWidthChanged(coordinates.size.height)
            }
    ) {
        AppText(
            modifier = Modifier
                .padding(top = AeroSpacings.spacing16)
                .automationTag("holiday_offers_card_title"),
            text = title,
            type = AeroTextType.Body.MD.Bold
        )
        // The subtitle and the price each add a 4 dp spacer only when present, so missing fields
        // leave no empty gap.
        if (subTitle.isNotNullOrEmpty()) {
            Spacer(modifier = Modifier.height(AeroSpacings.spacing4))
            AppText(
                modifier = Modifier.automationTag("holiday_offers_card_subtitle"),
                text = subTitle ?: "",
                type = AeroTextType.Body.SM.Regular
            )
        }
        // PriceRow carries the card's only bottom padding, so a card without a price ends directly
        // under its last text line.
        if (price.isNotNullOrEmpty()) {
            Spacer(modifier = Modifier.height(AeroSpacings.spacing4))
            PriceRow(currency ?: "", price ?: "")
        }
    }
}

/**
 * Shows the currency in small regular text, followed by the price in bold highlight colour, 4 dp
 * apart.
 */
@Composable
private fun PriceRow(
    currency: String,
    price: String,
) {
    Row(
        modifier = Modifier
            .padding(bottom = AeroSpacings.spacing16)
            .automationTag("holiday_offers_card_price_row"),
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4)
    ) {
        AppText(
            modifier = Modifier.automationTag("holiday_offers_card_price_from"),
            text = currency,
            type = AeroTextType.Body.SM.Regular
        )
        AppText(
            modifier = Modifier.automationTag("holiday_offers_card_price"),
            text = price,
            type = AeroTextType.Body.MD.Bold,
            color = TrinityTheme.aeroColors.text.highlight
        )
    }
}

/**
 * Tapping an offer reaches onOfferClicked only when that offer has a redirection URL; the URL
 * itself is not passed to the callback.
 */
@Composable
fun HolidayOffersScreen(
    data: HolidayOffersData,
    onOfferClicked: (HolidayOffers, Int) -> Unit = { _, _ -> },
    onOfferLinkClicked: (link: String) -> Unit = {},
) {
    // With an empty offer list nothing is emitted at all, not even the header.
    if (data.campaignOffers.isNotEmpty()) {
        Column(
            modifier = Modifier.automationTag("holiday_offers_parent_container"),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16)
        ) {
            AppText(
                modifier = Modifier.automationTag("holiday_offers_header"),
                text = stringResource(R.string.homepage_top_deal_holiday_lead),
                type = AeroTextType.Body.SM.Regular
            )
            Column(verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)) {
                data.campaignOffers.forEach { offers ->
                    HolidayOfferCard(
                        offers = offers,
                        onClick = {
                            offers.redirectionUrl?.let {
                                // The position comes from indexOf, which returns the first element
                                // equal to this offer, so two equal offers both report the lower
                                // index.
                                onOfferClicked(offers, data.campaignOffers.indexOf(offers))
                            }
                        }
                    )
                }
            }
            // The disclaimer appears only when its text is non-empty.
            if (data.disclaimerText.isNotNullOrEmpty()) {
                DisclaimerText(data.disclaimerText ?: "")
            }
            // The button is shown only when both its title and its redirection URL are non-empty.
            // A missing subtitle is turned into an empty string before the call.
            data.viewAllButton?.let { viewAll ->
                if (viewAll.title.isNotNullOrEmpty() && viewAll.redirectionUrl.isNotNullOrEmpty()) {
                    ViewAllButton(
                        title = viewAll.title ?: "",
                        subTitle = viewAll.subTitle ?: "",
                        onClick = {
                            onOfferLinkClicked(
                                viewAll.redirectionUrl ?: ""
                            )
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws a small secondary button with a trailing arrow icon. When subTitle is given, it becomes
 * the button's content description.
 */
@Composable
fun ViewAllButton(
    title: String,
    subTitle: String? = null,
    onClick: () -> Unit
) {
    AppButton(
        modifier = Modifier
            .automationTag("holiday_offers_view_all")
            .semantics {
                // A null subtitle leaves the default semantics. From HolidayOffersScreen the value
                // is never null, so an empty subtitle still sets an empty description.
                subTitle?.let {
                    contentDescription = it
                }
            },
        text = title,
        style = AppButtonStyle.SECONDARY,
        size = AppButtonSize.SMALL,
        iconPosition = AppButtonIconPosition.END,
        icon = R.drawable.icon_arrow_right,
        onClick = onClick
    )
}

/**
 * Renders the disclaimer as a medium label in the theme's alternative text colour.
 */
@Composable
private fun DisclaimerText(
    text: String
) {
    AppText(
        modifier = Modifier.automationTag("holiday_offers_disclaimer"),
        type = AeroTextType.Label.MD.Regular,
        text = text,
        color = TrinityTheme.aeroColors.text.alternative
    )
}
