/*
 * Renders at most one checkout price summary row, for either a discount code or the combined
 * vouchers, chosen from the given state. The public composable asks the private resolver which
 * kind applies, then builds a CheckoutPriceSummaryRowComposable whose label and price slots are
 * filled by the private label and price composables. Automation tags are chained: the caller's
 * prefix gets a row-specific suffix, and each child adds its own suffix.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.tornetec.android.totoro.checkout.enums.CheckoutVoucherOrDiscountType
import com.tornetec.android.totoro.checkout.extension.getDiscountCodeDetails
import com.tornetec.android.totoro.checkout.extension.getVouchersWithCode
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutDiscountCodeDetails
import com.tornetec.android.totoro.checkout.models.CheckoutPrice

/**
 * Composable that displays voucher or discount code price summary rows.
 * Resolves the type from the given state and renders the corresponding row, or nothing when both are absent.
 *
 * @param automationTagPrefix Prefix applied to child automation tags.
 * @param state The checkout details data state used to resolve the type, or null when absent.
 */
@Composable
fun CheckoutVoucherAndDiscountPriceSummaryComposable(automationTagPrefix: String, state: CheckoutDetailsDataState? = null) {
    // The result is recomputed whenever a different state instance is passed, because state is the
    // remember key; a null state resolves to null and renders nothing.
    val type by remember(state) { derivedStateOf { state.resolveVoucherOrDiscountType() } }

    when (type) {
        CheckoutVoucherOrDiscountType.DISCOUNT_CODE -> {
            // The details are fetched again here instead of being reused from the resolver, so if
            // they come back null no row is drawn even though the type was DISCOUNT_CODE.
            val discountCodeDetails = state?.getDiscountCodeDetails()
            discountCodeDetails?.let { details ->
                val automationTagRowPrefix = "${automationTagPrefix}_total_discount"
                CheckoutPriceSummaryRowComposable(
                    automationTagPrefix = automationTagRowPrefix,
                    labelContent = { discountFooterLabel(automationTagPrefix = automationTagRowPrefix) },
                    priceContent = { discountPriceRow(details = details, automationTagPrefix = automationTagRowPrefix) }
                )
            }
        }
        CheckoutVoucherOrDiscountType.VOUCHER -> {
            val automationTagRowPrefix = "${automationTagPrefix}_total_vouchers_amount"
            val vouchersWithCode = state?.getVouchersWithCode()
            // Voucher amounts are summed, with a missing value counting as 0.0. For example,
            // vouchers worth 10.0, 5.5 and null give 15.5. The currency code comes only from the
            // first voucher and falls back through orDash when that voucher has none.
            val vouchersPrice = vouchersWithCode?.let { list ->
                CheckoutPrice(
                    amount = list.sumOf { it.value?.amount ?: 0.0 },
                    currencyCode = list.firstOrNull()?.value?.currencyCode.orDash()
                )
            }
            // When the state yields no voucher list, price is null and is still handed to the
            // price composable.
            CheckoutPriceSummaryRowComposable(
                automationTagPrefix = automationTagRowPrefix,
                labelContent = { voucherFooterLabel(automationTagPrefix = automationTagRowPrefix) },
                priceContent = { voucherPriceRow(automationTagPrefix = automationTagRowPrefix, price = vouchersPrice) })
        }
        else -> {}
    }
}

/**
 * The discount code is checked first, so when a state has both a discount code and vouchers, only
 * the discount row is shown.
 */
private fun CheckoutDetailsDataState?.resolveVoucherOrDiscountType(): CheckoutVoucherOrDiscountType? {
    val discountCodeDetails = this?.getDiscountCodeDetails()
    if (discountCodeDetails != null) return CheckoutVoucherOrDiscountType.DISCOUNT_CODE
    val vouchersWithCode = this?.getVouchersWithCode()
    // A null or empty voucher list yields null, which leaves the when in the composable with
    // nothing to render.
    if (vouchersWithCode.isNotEmptyCollection()) return CheckoutVoucherOrDiscountType.VOUCHER
    return null
}


@Composable
private fun discountFooterLabel(automationTagPrefix: String) {
    AppText(
        modifier = Modifier.automationTag("${automationTagPrefix}_footer_label"),
        text = stringResource(R.string.bf_checkout_discount_footer_label)
    )
}

@Composable
private fun discountPriceRow(details: CheckoutDiscountCodeDetails, automationTagPrefix: String) {
    // Only the cash price is passed, so no miles amount is supplied for the discount row.
    CheckoutDisplayPriceAndMilesComposable(
        cashPrice = details.value,
        automationTagPrefix = automationTagPrefix,
    )
}

@Composable
private fun voucherFooterLabel(automationTagPrefix: String) {
    AppText(
        modifier = Modifier.automationTag("${automationTagPrefix}_footer_label"),
        text = stringResource(R.string.bf_checkout_voucher_footer_label)
    )
}

@Composable
private fun voucherPriceRow(automationTagPrefix: String, price: CheckoutPrice?) {
    // Receives the summed voucher price built above, which may be null.
    CheckoutDisplayPriceAndMilesComposable(
        cashPrice = price,
        automationTagPrefix = automationTagPrefix,
    )
}
