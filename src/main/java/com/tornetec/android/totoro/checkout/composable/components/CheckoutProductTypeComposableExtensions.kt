/*
 * Resolves a localized display name for each checkout product type inside composition. Most types
 * that accept a count use a count-specific string when one is given and a generic product label
 * when it is null. The remaining types return one fixed label no matter what count is passed.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.checkout.enums.CheckoutProductType

/**
 * Every `?:` fallback here fires only when count is null, because the resource lookups return
 * non-null strings. For example, SEAT with count 2 picks the checkout_seat_total plural for
 * quantity 2 and formats 2 into it, while SEAT with null yields the generic seat label.
 */
@Composable
fun CheckoutProductType.getProductDisplayName(
    count: Int? = null
) = when (this) {
    CheckoutProductType.SEAT -> (
        if (count != null) pluralStringResource(
            id = R.plurals.checkout_seat_total,
            count = count,
            count
        ) else null
    ) ?: stringResource(id = R.string.bf_ancillary_product_seat)
    // The count is ignored for this type.
    CheckoutProductType.TIME_TO_THINK -> stringResource(id = R.string.checkout_ttt_option)
    CheckoutProductType.BAGGAGE -> (
        if (count != null) pluralStringResource(
            id = R.plurals.checkout_baggage_total,
            count = count,
            count
        ) else null
    ) ?: stringResource(id = R.string.bf_ancillary_product_baggage)
    // Without parentheses the elvis binds to the else branch's null, which still gives the hand
    // baggage label when count is null.
    CheckoutProductType.PAID_HAND_BAGGAGE -> if (count != null) pluralStringResource(
        id = R.plurals.checkout_paid_hand_baggage_total,
        count = count,
        count
    ) else null
        ?: stringResource(id = R.string.bf_ancillary_product_hand_baggage)
    CheckoutProductType.MEAL -> if (count != null) pluralStringResource(
        id = R.plurals.checkout_meal_total,
        count = count,
        count
    ) else null
        ?: stringResource(id = R.string.bf_ancillary_product_meal)
    // Lounge formats the count into a single string, not a plural, so the wording does not change
    // with quantity.
    CheckoutProductType.LOUNGE -> if (count != null) stringResource(
        id = R.string.checkout_priceRecap_lounge,
        count
    ) else null
        ?: stringResource(id = R.string.bf_ancillary_product_lounge)
    // The count only selects the recap string and is not formatted into it.
    CheckoutProductType.INSURANCE -> if (count != null) stringResource(id = R.string.checkout_priceRecap_insurance) else null
        ?: stringResource(id = R.string.bf_ancillary_product_insurance)
    CheckoutProductType.NATURE_REGENERATION -> stringResource(id = R.string.checkout_reforestation_label)
    CheckoutProductType.ENVIRONMENTAL -> if (count != null) stringResource(id = R.string.checkout_priceRecap_SAF) else null
        ?: stringResource(id = R.string.bf_ancillary_product_environmental)
    CheckoutProductType.CONNECTIVITY -> stringResource(id = R.string.checkout_ancillary_product_wifi)

    // Conciergerie and private transfer format the count into their strings, like lounge.
    CheckoutProductType.CONCIERGERIE -> if (count != null) {
        stringResource(id = R.string.checkout_priceRecap_conciergerie, count)
    } else {
        null
    } ?: stringResource(id = R.string.checkout_conciergerie)
    CheckoutProductType.PRIVATE_TRANSFER -> if (count != null) {
        stringResource(id = R.string.checkout_private_transfer_footer, count)
    } else {
        null
    } ?: stringResource(id = R.string.checkout_private_transfer_purchased)
    CheckoutProductType.CHANGE_AND_FLY -> stringResource(id = R.string.bf_ancillary_product_change_fly)
    CheckoutProductType.SPECIAL_SERVICE_REQUEST -> stringResource(id = R.string.checkout_special_service)
    CheckoutProductType.UPGRADE_CABIN -> stringResource(id = R.string.checkout_ppcu_upgrade_label)
}
