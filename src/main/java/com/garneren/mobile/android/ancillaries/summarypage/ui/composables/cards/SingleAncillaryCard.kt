/*
 * Renders the summary-page card for one ancillary product, taking every value from an
 * Ancillary.SingleAncillary. The public composable draws the header, a title row with optional
 * badge and icon, an optional chip, the bought products, and then at most one lower section. That
 * section is SingleAncillaryInCart when the product is in the cart, otherwise SingleAncillaryOffer
 * when it has offers. The card-level onClick covers the whole card, while onActionClick reaches
 * only the in-cart footer as its delete action.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui.composables.cards

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.summarypage.model.Ancillary
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.SeverityStatusChip
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The two callbacks are independent: onClick goes to AppCard for taps on the whole card, and
 * onActionClick is used only when isInCart is true.
 */
@Composable
fun SingleAncillaryCard(
    product: Ancillary.SingleAncillary,
    onClick: (() -> Unit)? = null,
    onActionClick: (() -> Unit)? = null,
) {
    // Every automation tag in this card is built from product.tagPrefix, so a prefix of "bag"
    // yields tags such as "bag_card", "bag_title" and "bag_chevron".
    AppCard(
        modifier = Modifier
            .automationTag("${product.tagPrefix}_card")
            .fillMaxHeight(),
        onClick = onClick
    ) {
        Column {
            // Header
            AncillaryHeader(
                productClass = product.productClass,
                tagPrefix = product.tagPrefix
            )
            // Content
            Column(
                modifier = Modifier
                    .background(
                        color = TrinityTheme.aeroColors.background.secondary
                    )
                    .padding(AeroPaddings.padding16)
            ) {
                // Title
                Row {
                    // Only CHANGE_PASS takes its title from the product data, with a null name
                    // becoming ""; any class not listed gets an empty title that is still laid
                    // out.
                    val title = when (product.productClass) {
                        ProductClass.INSURANCE -> stringResource(id = R.string.c0)
                        ProductClass.ENVIRONMENTAL -> stringResource(id = R.string.Y)
                        ProductClass.REFORESTATION -> stringResource(id = R.string.k0)
                        ProductClass.CHANGE_PASS -> product.name.orEmpty()
                        else -> ""
                    }
                    // weight(1f) lets the title take the leftover row width, which pushes the
                    // badge and icon to the end of the row.
                    AppText(
                        type = AeroTextType.Headline.MD,
                        text = title,
                        modifier = Modifier
                            .automationTag("${product.tagPrefix}_title")
                            .weight(1f),
                    )
                    // The new badge does not depend on hasOffers or isInCart, so it can appear
                    // next to the icon.
                    if (product.displayNewBadge) {
                        SeverityStatusChip(
                            modifier = Modifier.automationTag("${product.tagPrefix}_new_status"),
                            status = stringResource(id = R.string.T),
                            severity = Severity.Information
                        )
                    }
                    // The icon depends only on hasOffers, so it still shows when the product is
                    // also in the cart.
                    if (product.hasOffers) {
                        AppIconSquare(
                            resId = com.garneren.mobile.android.ui.base.R.drawable.u1,
                            modifier = Modifier
                                .automationTag("${product.tagPrefix}_chevron")
                                .padding(start = AeroPaddings.padding16),
                            color = TrinityTheme.aeroColors.icon.secondary,
                        )
                    }
                }
                // The chip's text resource is read only inside this non-null check, so a null id
                // renders no chip and no extra row.
                if (product.chipBadgeResId != null) {
                    Row {
                        SeverityStatusChip(
                            modifier = Modifier.automationTag("${product.tagPrefix}_text_chip_badge"),
                            status = stringResource(id = product.chipBadgeResId),
                            severity = Severity.Information
                        )
                    }
                }

                // Bought products are drawn in every state, before either lower section.
                BoughtProductCard(product.boughtProducts)

                // isInCart takes precedence over hasOffers; when both are false, no spacer follows
                // and the card ends after the bought products.
                if (product.isInCart) {
                    Spacer(
                        modifier = Modifier.height(AeroDimensions.dimension16)
                    )
                    // A null purchaseAmount is passed as 0 and a null price as "", so the in-cart
                    // section always receives non-null values.
                    SingleAncillaryInCart(
                        productClass = product.productClass,
                        price = product.price.orEmpty(),
                        miles = product.miles,
                        count = product.purchaseAmount ?: 0,
                        purchaseDescription = product.purchaseDescription.orEmpty(),
                        onClick = onActionClick,
                        tagPrefix = product.tagPrefix
                    )
                } else if (product.hasOffers) {
                    Spacer(
                        modifier = Modifier.height(AeroDimensions.dimension16)
                    )
                    SingleAncillaryOffer(
                        productClass = product.productClass,
                        price = product.price.orEmpty(),
                        miles = product.miles,
                        descriptionResId = product.descriptionResId,
                        onlyOneProduct = product.onlyOneProduct,
                        tagPrefix = product.tagPrefix
                    )
                }
            }
        }
    }
}

/**
 * Shows the cart description above the footer that holds the price and the delete action.
 */
@Composable
private fun SingleAncillaryInCart(
    productClass: ProductClass,
    price: String,
    miles: Long?,
    count: Int,
    purchaseDescription: String,
    tagPrefix: String = "",
    onClick: (() -> Unit)? = null,
) {
    // Only INSURANCE formats count and purchaseDescription into its string; any class not listed
    // shows purchaseDescription as it is, which may be "".
    val description = when (productClass) {
        ProductClass.INSURANCE -> stringResource(
            id = R.string.b0,
            count, purchaseDescription
        )

        ProductClass.ENVIRONMENTAL -> stringResource(id = R.string.X)

        ProductClass.REFORESTATION -> stringResource(id = R.string.j0)

        ProductClass.CHANGE_PASS -> stringResource(id = R.string.S)

        else -> purchaseDescription
    }


    AppText(
        modifier = Modifier.automationTag(tagPrefix + "_product_in_cart_desc"),
        text = description
    )

    Spacer(
        modifier = Modifier.height(AeroDimensions.dimension8)
    )

    // Wrapping the nullable onClick gives the footer a non-null lambda; when onClick is null,
    // tapping delete does nothing.
    AncillaryFooter(
        productClass = productClass,
        price = price,
        miles = miles,
        onDelete = { onClick?.invoke() }
    )
}

/**
 * Shows the offer description followed by either a per-class price row or the shared FromPrice
 * layout.
 */
@Composable
private fun SingleAncillaryOffer(
    productClass: ProductClass,
    price: String,
    miles: Long?,
    @StringRes descriptionResId: Int? = null,
    onlyOneProduct: Boolean,
    tagPrefix: String = "",
) {
    // A non-null descriptionResId always wins, and the per-class default is used only when it is
    // null.
    val description = descriptionResId?.let {
        stringResource(id = it)
    } ?: when (productClass) {
        ProductClass.INSURANCE -> stringResource(id = R.string.Z)
        ProductClass.ENVIRONMENTAL -> stringResource(id = R.string.X)

        ProductClass.REFORESTATION -> stringResource(id = R.string.j0)

        ProductClass.CHANGE_PASS -> stringResource(id = R.string.S)

        else -> ""
    }

    AppText(
        modifier = Modifier.automationTag(tagPrefix + "_offer_desc"),
        text = description
    )

    Spacer(
        modifier = Modifier.height(AeroDimensions.dimension8)
    )

    // REFORESTATION draws its own price row, and every other class delegates to FromPrice, where
    // onlyOneProduct becomes noFromLabel.
    when (productClass) {
        ProductClass.REFORESTATION -> {
            Row(
                modifier = Modifier
            ) {
                // Miles are appended only when they are positive. A null or 0 value gives "", so
                // the text is the price alone. A value such as 1200 gives a leading space plus the
                // formatted resource text, placed directly after the price.
                val milesString =
                    miles?.takeIf { it > 0 }?.let {
                        " " + stringResource(
                            id = R.string.f,
                            MilesFormatter().formatMilesPlain(it)
                        )
                    }.orEmpty()
                AppText(
                    modifier = Modifier.automationTag("${tagPrefix}_offer_min_price"),
                    type = AeroTextType.Body.MD.Bold,
                    text = price + milesString
                )
                // A small fixed gap separates the price text from the second label in the row.
                Spacer(
                    modifier = Modifier.size(AeroDimensions.dimension4)
                )
                // This label is always shown for REFORESTATION, whatever the miles value.
                AppText(
                    modifier = Modifier.automationTag("${tagPrefix}_offer_per_pax"),
                    type = AeroTextType.Body.MD.Bold,
                    text = stringResource(R.string.R)
                )
            }
        }

        else -> FromPrice(
            price = price,
            miles = miles,
            noFromLabel = onlyOneProduct,
            tagPrefix = tagPrefix
        )
    }
}
