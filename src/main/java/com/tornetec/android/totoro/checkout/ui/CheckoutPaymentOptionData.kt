package com.tornetec.android.totoro.checkout.ui

import androidx.compose.runtime.Stable
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentSliderOption
import com.tornetec.android.totoro.checkout.models.SliderOption
import com.garneren.mobile.android.travelapi.order.model.request.RequestMilesProducts
import com.garneren.mobile.android.travelapi.order.model.response.LoyaltyPrice
import com.garneren.mobile.android.travelapi.order.model.response.Miles
import com.garneren.mobile.android.travelapi.order.model.response.MilesProduct
import com.garneren.mobile.android.travelapi.order.model.response.MilesProductType
import com.garneren.mobile.android.travelapi.order.model.response.Option
import com.garneren.mobile.android.travelapi.order.model.response.Price

/**
 * Data class for checkout payment option data ui
 * Containing every information displayed in the checkout payment ui
 *
 * @property balance balance amount
 * @property mixPaymentMode selected mixed payment mode
 * @property mainSliderOption main slider view data
 * @property ancillaryProductOption view data containing products that can be selected
 *
 * @see MixedPaymentMode for more info on mixed payment modes
 */
@Stable
data class CheckoutPaymentOptionData(
    val balance: Long?,
    val mixPaymentMode: MixedPaymentMode,
    val mainSliderOption: CheckoutPaymentSliderOption,
    val ancillaryProductOption: CheckoutPaymentAncillaryProductOption,
)

/**
 * A null balance counts as zero, so any positive miles need fails the check.
 */
fun CheckoutPaymentOptionData.hasEnoughMiles(): Boolean {
    return computeMilesNeeded() <= (balance ?: 0L)
}

/**
 * Returns null when there is no 100% option or its miles amount is null. The product counts as
 * selected only at exactly 100%.
 */
fun MilesProduct.toUI(): CheckoutPaymentAncillariesProduct? {
    return options.firstOrNull { it.loyaltyPercentage == 100 }?.loyaltyPrice?.amount?.let {
        CheckoutPaymentAncillariesProduct(
            selected = selectedLoyaltyPercentage == 100,
            milesAmount = it,
            type = type
        )
    }
}

fun List<MilesProduct>?.toCheckoutPaymentAncillariesProduct(): List<CheckoutPaymentAncillariesProduct> {
    // Air and OTHER products are left out. Results are ordered by MilesProductType declaration
    // order. A null list yields an empty list.
    return (this?.filter { it.type !in listOf(MilesProductType.AIR_PRODUCT, MilesProductType.OTHER) }
        ?.filter { product -> product.options.any { it.loyaltyPercentage == 100 } })
        ?.mapNotNull { it.toUI() }
        ?.sortedBy { it.type }
        .orEmpty()
}

fun Miles?.toCheckoutPaymentSliderOption(
    isCashAndMilesMode: Boolean,
    totalPrice: Price?
): CheckoutPaymentSliderOption {
    val airProduct = this?.products?.firstOrNull { it.type == MilesProductType.AIR_PRODUCT }
    val zeroMiles = Option(price = totalPrice, loyaltyPrice = LoyaltyPrice(amount = 0L), loyaltyPercentage = 0)

    // The air product's options take precedence over the top-level options.
    val allOptions = (airProduct?.options ?: this?.options.orEmpty()).let { options ->
        // In cash and miles mode, offer a zero-miles option unless one already exists
        if (isCashAndMilesMode && options.none { it.loyaltyPrice?.amount == 0L }) {
            options + zeroMiles
        } else {
            options
        }
    }

    // Options with a null miles amount sort as zero, so they come first.
    val tempSliderOptions = allOptions.sortedBy {
        it.loyaltyPrice?.amount ?: 0L
    }.map {
        it.toSliderOption()
    }

    val selectedOption = if (airProduct != null) {
        tempSliderOptions.find { it.loyaltyPercentage == airProduct.selectedLoyaltyPercentage }
    } else {
        val selectedAmount = this?.amount?.toLong() ?: 0L
        tempSliderOptions.find { selectedAmount == (it.milesAmount ?: 0L) }
    }

    // With no match, cash-and-miles mode falls back to the fewest-miles option and other modes to
    // the most-miles one.
    return CheckoutPaymentSliderOption(
        sliderOptions = tempSliderOptions,
        selectedOption = selectedOption
            ?: if (isCashAndMilesMode) tempSliderOptions.firstOrNull() else tempSliderOptions.lastOrNull()
    )
}

/**
 * The air entry is omitted when nothing is selected. Each ancillary is always sent, at 100 or 0.
 */
fun CheckoutPaymentOptionData.toRequest(): List<RequestMilesProducts> {
    return mainSliderOption.selectedOption?.loyaltyPercentage?.let {
        listOf(
            RequestMilesProducts(
                type = MilesProductType.AIR_PRODUCT.name,
                selectedLoyaltyPercentage = it
            )
        )
    }.orEmpty() + ancillaryProductOption.ancillaryProducts.map {
        RequestMilesProducts(
            type = it.type.name,
            selectedLoyaltyPercentage = if (it.selected) 100 else 0
        )
    }
}

fun Option.toSliderOption(): SliderOption {
    return SliderOption(
        milesAmount = loyaltyPrice?.amount,
        currencyAmount = this.price?.amount,
        currencyCode = this.price?.currencyCode,
        loyaltyPercentage = loyaltyPercentage
    )
}

/**
 * For example, 10000 on the slider plus selected ancillaries of 2000 and 3000 gives 15000.
 */
private fun CheckoutPaymentOptionData.computeMilesNeeded(): Long {
    return (mainSliderOption.selectedOption?.milesAmount ?: 0L) + ancillaryProductOption.ancillaryProducts
        .filter { it.selected }
        .sumOf { it.milesAmount }
}
