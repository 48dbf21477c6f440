/*
 * Renders a card-based list of ancillary products that can be bought with miles, each with a
 * checkbox, for the checkout screen. The public composable reads the products from the option
 * through a null-safe extension and maps each product's type to a label and icon. It then draws
 * one private item row per product that has a label. Each row keeps its own checked state, seeded
 * from the product's selected flag. Toggling a row updates that state and reports the product and
 * the new value through the caller's callback.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.order.model.response.OrderProductType
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBox
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentAncillariesProduct
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentAncillaryProductOption

/**
 * Shows a title and one checkable row per recognised product, or nothing at all when the option is
 * null or has no products; every automation tag is built from automationTagPrefix so each element
 * can be found in UI tests.
 */
@Composable
fun CheckoutAncillariesMilesSelectorComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    option: CheckoutPaymentAncillaryProductOption?,
    onCheckBoxClicked: (CheckoutPaymentAncillariesProduct, Boolean) -> Unit
) {
    // Keyed on option, so the product list is recomputed only when a different option instance is
    // passed; a null option or null product list becomes an empty list rather than null.
    val ancillaryOptionProducts by remember(option) {
        derivedStateOf {
            option.getOptionProducts()
        }
    }

    // When the list is empty, the whole section is skipped, including the title and the vertical
    // padding.
    if (ancillaryOptionProducts.isNotEmptyCollection()) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(vertical = AeroPaddings.padding16)
                .automationTag(tag = "${automationTagPrefix}_wrapper"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            AppText(
                modifier = Modifier
                    .automationTag(tag = "${automationTagPrefix}_title_label"),
                type = AeroTextType.Body.SM.Bold,
                text = stringResource(id = R.string.checkout_ancillaries_miles_label)
            )

            Spacer(
                modifier = Modifier
                    .height(AeroDimensions.dimension8)
            )

            // A product whose type has no entry in ancillaryProductLabels yields null details and
            // is skipped silently, so the number of rows can be smaller than the number of
            // products.
            ancillaryOptionProducts.forEachIndexed { index, product ->
                val productDetails = ancillaryProductLabels(product.type)
                // A label that is null or empty also skips the row; the item's automation prefix
                // includes the product type, for example "prefix_option_MEAL_PRODUCT".
                productDetails?.first?.takeIf { it.isNotNullOrEmpty() }?.let { label ->
                    CheckoutPaymentAncillariesOptionItem(
                        automationTagPrefix = "${automationTagPrefix}_option_${product.type}",
                        label = label,
                        iconRes = productDetails?.second,
                        product = product,
                        onCheckedChange = { isChecked ->
                            onCheckBoxClicked(product, isChecked)
                        }
                    )

                    // The check uses the index in the full product list, not among the rows shown.
                    // With three products where only the third is unmapped, the first two rows are
                    // drawn and a spacer still follows the second.
                    if (index < ancillaryOptionProducts.lastIndex) {
                        Spacer(
                            modifier = Modifier
                                .height(AeroDimensions.dimension8)
                        )
                    }
                }
            }
        }
    }
}

/**
 * One selectable card row with an optional icon, the label and miles amount stacked, and a
 * checkbox at the end; onCheckedChange receives the new checked value.
 */
@Composable
private fun CheckoutPaymentAncillariesOptionItem(
    modifier: Modifier = Modifier,
    automationTagPrefix: String? = null,
    label: String,
    @DrawableRes iconRes: Int?,
    product: CheckoutPaymentAncillariesProduct,
    onCheckedChange: (Boolean) -> Unit
) {
    // Keyed on product.selected, so the local state is reset whenever the incoming selected flag
    // changes. Between such changes, user toggles are kept here even if the caller does not feed a
    // new value back.
    var isChecked by remember(product.selected) {
        mutableStateOf(product.selected)
    }

    // Zero elevation and a small corner radius; the row inside has a minimum height so short
    // content still gives a consistent tap target size.
    AppCard(
        modifier = modifier
            .fillMaxWidth()
            .automationTag(tag = "${automationTagPrefix}_card_wrapper"),
        elevationDp = AeroElevations.elevation0,
        shape = RoundedCornerShape(AeroRadius.radius4),
        content = {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = AeroDimensions.dimension48)
                    .padding(
                        horizontal = AeroPaddings.padding12,
                        vertical = AeroPaddings.padding4
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon and its end padding are only emitted when a drawable id is given;
                // otherwise the text column starts at the row's left padding.
                iconRes?.let {
                    AppIcon(
                        resId = it,
                        modifier = Modifier
                            .padding(end = AeroPaddings.padding8)
                            .automationTag(tag = "${automationTagPrefix}_icon"),
                        color = TrinityTheme.aeroColors.icon.primary
                    )
                }

                // Weight 1 makes this column take all remaining width, which pushes the checkbox
                // to the far end of the row.
                Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4),
                    horizontalAlignment = Alignment.Start
                ) {
                    AppText(
                        modifier = Modifier
                            .automationTag(tag = "${automationTagPrefix}_label"),
                        type = AeroTextType.Body.SM.Medium,
                        text = label
                    )

                    // The miles amount is passed as a format argument to the string resource, so
                    // its placement and wording come from the localised string.
                    AppText(
                        modifier = Modifier
                            .automationTag(tag = "${automationTagPrefix}_miles_amount"),
                        type = AeroTextType.Label.MD.Regular,
                        text = stringResource(
                            id = R.string.checkout_label_miles, product.milesAmount
                        )
                    )
                }

                // The local state is set before the callback runs, so the checkbox redraws
                // immediately and the callback receives the same new value.
                AppCheckBox(
                    modifier = Modifier
                        .padding(start = AeroPaddings.padding16)
                        .automationTag(tag = "${automationTagPrefix}_checkbox"),
                    checked = isChecked,
                    onValueChange = { isNowChecked ->
                        isChecked = isNowChecked
                        onCheckedChange(isChecked)
                    }
                )
            }
        }
    )
}

/**
 * Must be composable because it resolves text with stringResource; returns a label and a drawable
 * id for eleven known product types, and null for any other type or a null type.
 */
@Composable
private fun ancillaryProductLabels(type: OrderProductType?): Pair<String, Int>? {
    return when (type) {
        OrderProductType.BAGGAGE_PRODUCT -> Pair(
            stringResource(R.string.bf_ancillary_product_baggage),
            com.garneren.mobile.android.ui.base.R.drawable.icon_checked_baggage
        )

        OrderProductType.SEAT_PRODUCT -> Pair(
            stringResource(R.string.bf_ancillary_product_seat),
            com.garneren.mobile.android.ui.base.R.drawable.icon_upgrade
        )

        OrderProductType.MEAL_PRODUCT -> Pair(
            stringResource(R.string.bf_ancillary_product_meal),
            com.garneren.mobile.android.ui.base.R.drawable.icon_meal
        )

        OrderProductType.CONNECTIVITY_PRODUCT -> Pair(
            stringResource(R.string.bf_ancillary_product_wifi),
            com.garneren.mobile.android.ui.base.R.drawable.icon_wifi
        )

        OrderProductType.INSURANCE_PRODUCT -> Pair(
            stringResource(R.string.bf_ancillary_product_insurance),
            com.garneren.mobile.android.ui.base.R.drawable.icon_insurance
        )

        OrderProductType.ENVIRONMENTAL_PRODUCT -> Pair(
            stringResource(R.string.bf_ancillary_product_environmental),
            com.garneren.mobile.android.ui.base.R.drawable.icon_saf
        )

        OrderProductType.REFORESTATION_PRODUCT -> Pair(
            stringResource(R.string.checkout_reforestation_label),
            com.garneren.mobile.android.ui.base.R.drawable.icon_restoration
        )

        OrderProductType.LOUNGE_PRODUCT -> Pair(
            stringResource(R.string.bf_ancillary_product_lounge),
            com.garneren.mobile.android.ui.base.R.drawable.icon_lounge
        )

        OrderProductType.CHANGEMYTRIP_PRODUCT -> Pair(
            stringResource(R.string.bf_ancillary_product_change_fly),
            com.garneren.mobile.android.ui.base.R.drawable.icon_calendar
        )

        OrderProductType.CONCIERGERIE_PRODUCT -> Pair(
            stringResource(R.string.bf_ancillary_product_conciergerie_service),
            com.garneren.mobile.android.ui.base.R.drawable.icon_conciergerie
        )

        OrderProductType.HAND_BAGGAGE_PRODUCT -> Pair(
            stringResource(R.string.bf_ancillary_product_hand_baggage),
            com.garneren.mobile.android.ui.base.R.drawable.icon_cabin_baggage
        )

        else -> null
    }
}

/**
 * Works on a nullable receiver so callers can pass the option straight through; both a null option
 * and a null ancillaryProducts give an empty list.
 */
private fun CheckoutPaymentAncillaryProductOption?.getOptionProducts() =
    this?.ancillaryProducts ?: emptyList()
