/*
 * Turns miles data from the order response into checkout payment models: ancillary products that
 * can be paid entirely in miles, and a slider of miles-versus-currency options with a default
 * choice. Ancillaries are filtered to products with a full-miles option, converted, and sorted by
 * type. The slider takes its options from the air or cabin-upgrade product, or from the top-level
 * miles options when there is no such product. It can add a zero-miles option, sorts by miles
 * amount, and picks the option matching the current selection.
 */
package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.travelapi.order.model.response.LoyaltyPrice
import com.garneren.mobile.android.travelapi.order.model.response.Miles
import com.garneren.mobile.android.travelapi.order.model.response.MilesProduct
import com.garneren.mobile.android.travelapi.order.model.response.Option
import com.garneren.mobile.android.travelapi.order.model.response.OrderProductType
import com.garneren.mobile.android.travelapi.order.model.response.Price
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentAncillariesProduct
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentSliderOption
import com.tornetec.android.totoro.checkout.models.SliderOption

/**
 * Returns null when no option has loyaltyPercentage 100 or when that option has no loyalty amount;
 * the product counts as checked only when its selected percentage is also 100.
 */
private fun MilesProduct.toCheckoutAncillariesProduct(): CheckoutPaymentAncillariesProduct? =
    this.options.find { option ->
        option.loyaltyPercentage == 100
    }?.let { option ->
        option.loyaltyPrice?.amount?.let { amount ->
            val type: OrderProductType = this.type
            val checked = this.selectedLoyaltyPercentage == 100
            CheckoutPaymentAncillariesProduct(checked, amount, type)
        }
    }

/**
 * Air and OTHER products are excluded before the rest, so only ancillary products reach the
 * conversion; the final sort uses the natural ordering of the product type.
 */
fun List<MilesProduct>.filterAndSortAncillaries() = filterNot {
    it.type in listOf(OrderProductType.AIR_PRODUCT, OrderProductType.OTHER)
}.filter { product ->
    product.options.any { option -> option.loyaltyPercentage == 100 }
}.mapNotNull { product ->
    product.toCheckoutAncillariesProduct()
}.sortedBy { ancillariesProduct -> ancillariesProduct.type }

fun buildMilesSliderOption(
    miles: Miles?,
    includeNoMiles: Boolean,
    price: Price?
): CheckoutPaymentSliderOption {

    val airProduct = miles?.products?.find { product ->
        product.type == OrderProductType.AIR_PRODUCT || product.type == OrderProductType.UPGRADE_CABIN_WITH_MILES
    }

    // Falls back to the top-level miles options when there is no air product or its options are
    // null, and to an empty list when miles is null.
    val airProductOptions = airProduct?.options ?: miles?.options ?: emptyList<Option>()

    // A zero-miles option is added only when requested and none is present yet
    val noMilesOption = if (includeNoMiles && airProductOptions.none { option ->
            option.loyaltyPrice?.amount == 0L
        }) Option(
        price = price,
        loyaltyPrice = LoyaltyPrice(0),
        loyaltyPercentage = 0
    ) else null

    // Sorts ascending by miles, with a null amount treated as 0; for example, amounts 5000, null
    // and 12000 order as null, 5000, 12000, so an added zero-miles option comes first.
    val sliderOptions = (airProductOptions + listOfNotNull(noMilesOption)).sortedBy {
        it.loyaltyPrice?.amount ?: 0
    }.map {
        it.toSliderOption()
    }
    // With an air product, the match is on loyaltyPercentage (null as 0) against its selected
    // percentage; without one, it is on miles amount against miles.amount (both null as 0). If
    // nothing matches, the lowest-miles option is used when no-miles is included, otherwise the
    // highest; an empty list gives null.
    val defaultOption = sliderOptions.firstOrNull { element ->
        airProduct?.let {
            element.loyaltyPercentage ?: 0 == airProduct.selectedLoyaltyPercentage
        } ?: (element.milesAmount ?: 0 == miles?.amount ?: 0)
    } ?: if (includeNoMiles) sliderOptions.firstOrNull() else sliderOptions.lastOrNull()

    return CheckoutPaymentSliderOption(
        sliderOptions = sliderOptions, selectedOption = defaultOption
    )
}

private fun Option.toSliderOption(): SliderOption {
    return SliderOption(
        milesAmount = loyaltyPrice?.amount,
        currencyAmount = price?.amount,
        currencyCode = price?.currencyCode,
        loyaltyPercentage = loyaltyPercentage
    )
}
