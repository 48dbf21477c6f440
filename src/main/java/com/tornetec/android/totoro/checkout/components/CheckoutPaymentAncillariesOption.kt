package com.tornetec.android.totoro.checkout.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.order.model.response.MilesProductType
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBox
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.ui.CheckoutPaymentAncillariesProduct
import com.tornetec.android.totoro.checkout.ui.CheckoutPaymentAncillaryProductOption

/**
 * Composable that displays a list of ancillary products for the payment section.
 *
 * @param modifier the modifier passes by the parent composable
 * @param milesAmount the maximum miles amount of the products to display
 * @param option the option to display
 * @param forceExpand true to force the view to be expanded
 * @param onExpandClick callback invoked when user clicks on the "expand" button
 * @param onCheckBoxClicked callback invoked when user clicks on a product checkbox
 */
@Composable
fun CheckoutPaymentAncillariesOption(
    modifier: Modifier = Modifier,
    milesAmount: Long,
    option: CheckoutPaymentAncillaryProductOption?,
    forceExpand: Boolean,
    onExpandClick: (isExpanded: Boolean) -> Unit,
    onCheckBoxClicked: () -> Unit
) {
    // filter the products for those available depending on the amount of miles available
    val products = option?.ancillaryProducts?.filter {
        // A product costing exactly the available miles is kept. For example, with 500 miles
        // available, products at 100, 500 and 600 leave 100 and 500. A null option gives null
        // products, so nothing is drawn.
        it.milesAmount <= milesAmount
    }

    // we stop here if there is nothing to display
    if (!products.isNullOrEmpty()) {
        // by default, we use the data to know if the component is expanded or not
        // but the screen can override this by using forceExpand
        val isViewExpanded = remember(forceExpand) { mutableStateOf(
            forceExpand || (option != null && option.isViewExpanded)
        ) }

        // This is the shared prefix for tags. The title adds "_title", and each item adds "_" plus
        // its lowercased type name, such as "_baggage_product".
        val automationTag = "checkout_ancillaries_ticket_with_cash_and_miles"

        AppTheme {
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(horizontal = AeroSpacings.aero_space_md)
            ) {
                // The divider sits above the title and is drawn even while the options are
                // collapsed.
                AppDivider(modifier = Modifier.padding(vertical = AeroSpacings.aero_space_md))
                // The expanded state above is recomputed whenever forceExpand changes. Clicking is
                // disabled while forceExpand is true, so a forced view cannot be collapsed, and
                // onExpandClick receives the value after the toggle.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateContentSize(
                            animationSpec = TweenSpec(durationMillis = 300, easing = LinearOutSlowInEasing)
                        )
                        .clickable(
                            enabled = !forceExpand,
                            onClick = {
                                isViewExpanded.value = !isViewExpanded.value
                                onExpandClick(isViewExpanded.value)
                            }
                        )
                        .automationTag("${automationTag}_title"),
                    verticalAlignment = Alignment.Top
                ) {
                    // Title
                    AppText(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.bf_ancillary_product_title),
                        type = TextType.Header.Title3Bold
                    )

                    // Space to align the icon
                    Spacer(modifier = Modifier.width(AeroDimensions.aero_asset_size_md))

                    // Expand/collapse icon
                    if (!forceExpand) {
                        // The chevron is shown only when toggling is possible. Its null content
                        // description leaves it out of accessibility announcements, since the
                        // clickable row is the control.
                        AppIcon(
                            resId = if (isViewExpanded.value) R.drawable.icon_chevron_up else R.drawable.icon_chevron_down,
                            contentDescription = null,
                            color = TrinityTheme.colors.brandPrimary
                        )
                    }
                }

                // the extra options, displayed if expanded is on
                if (isViewExpanded.value) {
                    // we use a column here as it is a fixed list of options (the list was filtered above)
                    Column {
                        // Every item calls the same onCheckBoxClicked with no arguments. The
                        // caller reads the selection from each product's selected flag.
                        products.orEmpty().forEach { product ->
                            CheckoutPaymentAncillariesOptionItem(
                                automationTagPrefix = automationTag,
                                product = product,
                                onClick = onCheckBoxClicked
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Composable that displays an ancillary product
 *
 * @param modifier the modifier passes by the parent composable
 * @param automationTagPrefix the base automation tag for the item
 * @param product the product to display
 * @param onClick callback invoked when user clicks on checkbox
 */
@Composable
private fun CheckoutPaymentAncillariesOptionItem(
    modifier: Modifier = Modifier,
    automationTagPrefix: String? = null,
    product: CheckoutPaymentAncillariesProduct,
    onClick: () -> Unit
) {
    // Local state drives the checkbox. It is keyed on the product and its selected flag, so a
    // different product instance or a changed flag on recomposition resets the box to
    // product.selected.
    val selectedState = remember(product.selected, product) { mutableStateOf(product.selected) }

    // This spacer comes before each box, so it also separates the first item from the title row.
    Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
    // A null automationTagPrefix is rendered as the text "null" by the string template, which is
    // what the item preview produces.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(color = TrinityTheme.colors.backgroundTinted)
            .padding(Dimens.spacingL)
            .automationTag("${automationTagPrefix}_${product.type.name.lowercase()}")
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // The order matters: the box updates first, then the product's selected flag, then
            // onClick runs, so the callback already sees the new selection on the product.
            AppCheckBox(
                checked = selectedState.value,
                onValueChange = {
                    selectedState.value = it
                    product.selected = it
                    onClick()
                }
            )

            Spacer(modifier = Modifier.width(AeroDimensions.aero_asset_size_sm))

            Column {
                // Product types not listed here map to null. Their title then shows an empty
                // string, but the miles line is still displayed.
                val serviceName = when (product.type) {
                    MilesProductType.INSURANCE_PRODUCT -> R.string.bf_ancillary_product_insurance
                    MilesProductType.BAGGAGE_PRODUCT -> R.string.bf_ancillary_product_baggage
                    MilesProductType.MEAL_PRODUCT -> R.string.bf_ancillary_product_meal
                    MilesProductType.SEAT_PRODUCT -> R.string.bf_ancillary_product_seat
                    MilesProductType.CONNECTIVITY_PRODUCT -> R.string.bf_ancillary_product_wifi
                    MilesProductType.LOUNGE_PRODUCT -> R.string.bf_ancillary_product_lounge
                    MilesProductType.ENVIRONMENTAL_PRODUCT -> R.string.bf_ancillary_product_environmental
                    else -> null
                }

                // ancillary product title: eg. Seat
                AppText(
                    text = serviceName?.let { stringResource(it) } ?: "",
                    type = TextType.Body.Body1Bold
                )

                // ancillary product amount
                AppText(
                    text = stringResource(R.string.checkout_label_miles, product.milesAmount),
                    type = TextType.Body.Body2
                )
            }
        }
    }
}

@AppPreview
@Composable
private fun PreviewCheckoutPaymentAncillariesOption() {
    // This preview body is empty, so it renders nothing.
    AppTheme {
    }
}

@AppPreview
@Composable
private fun PreviewCheckoutPaymentAncillariesOptionItem() {
    AppTheme {
        CheckoutPaymentAncillariesOptionItem(
            product = CheckoutPaymentAncillariesProduct(
                milesAmount = 100, type = MilesProductType.BAGGAGE_PRODUCT, selected = false),
            onClick = {}
        )
    }
}
