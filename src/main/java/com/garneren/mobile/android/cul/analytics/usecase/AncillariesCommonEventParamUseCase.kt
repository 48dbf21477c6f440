/*
 * Builds the key/value maps sent with ancillary checkout analytics events, using the order, the
 * cart and the miles payment options. Each public build method returns its own map, which is empty
 * when there is nothing to send, so callers can add the maps together. The SKU, quantity and price
 * builders walk their segments in the same order: the flight product, then cart offers that have
 * no bundle and are not environmental, then the selected environmental bundles, then one entry per
 * bundle id. Within buildEventParams, the private formatters share one AtomicBoolean so that a
 * whole-payment miles option is applied to at most one entry, and product-class entries are
 * formatted before environmental ones.
 */
package com.garneren.mobile.android.cul.analytics.usecase

import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.extension.filterNonInfantPassengers
import com.garneren.mobile.android.cul.order.extensions.sumPrices
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.EnvironmentalType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.SeatMapType
import com.garneren.mobile.android.travelapi.order.model.response.FlightProduct
import com.garneren.mobile.android.travelapi.order.model.response.Option
import com.garneren.mobile.android.travelapi.order.model.response.OrderProductType
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Tells whether this OrderProductType matches the given ProductClass
 *
 * @param pc the ProductClass to compare with
 * @return Boolean
 */
fun OrderProductType.matchesProductClass(pc: ProductClass?) =
    mapProductTypeMatches(this, pc)

/**
 * Links an order product type to the catalog product class used to look up miles products; seat,
 * PESA and paid upgrade products all count as SEAT, and any unlisted type or a null class gives
 * false.
 */
private fun mapProductTypeMatches(type: OrderProductType, pc: ProductClass?) = when (type) {
    OrderProductType.MEAL_PRODUCT -> pc == ProductClass.MEAL
    OrderProductType.LOUNGE_PRODUCT -> pc == ProductClass.LOUNGE
    OrderProductType.BAGGAGE_PRODUCT -> pc == ProductClass.LUGGAGE

    OrderProductType.SEAT_PRODUCT,
    OrderProductType.PESA_PRODUCT,
    OrderProductType.PAID_UPGRADE_PRODUCT -> pc == ProductClass.SEAT

    OrderProductType.ENVIRONMENTAL_PRODUCT -> pc == ProductClass.ENVIRONMENTAL
    OrderProductType.REFORESTATION_PRODUCT -> pc == ProductClass.REFORESTATION
    OrderProductType.INSURANCE_PRODUCT -> pc == ProductClass.INSURANCE
    OrderProductType.CONNECTIVITY_PRODUCT -> pc == ProductClass.WIFI
    OrderProductType.CONCIERGERIE_PRODUCT -> pc == ProductClass.CONCIERGERIE
    OrderProductType.CHANGEMYTRIP_PRODUCT -> pc == ProductClass.CHANGE_PASS
    OrderProductType.HAND_BAGGAGE_PRODUCT -> pc == ProductClass.HAND_LUGGAGE_COUNTER
    OrderProductType.UPGRADE_CABIN_WITH_MILES -> pc == ProductClass.CABIN_UPSELL
    else -> false
}

class AncillariesCommonEventParamUseCase {
    /**
     * Formats money with two decimals, for example 12.5 to "12.50" and 3 to "3.00".
     */
    private val priceFormat: DecimalFormat =
        DecimalFormat("#0.00").apply {
            decimalFormatSymbols = DecimalFormatSymbols(Locale.US).apply { decimalSeparator = '.' }
        }
    /**
     * Formats miles as whole numbers without grouping, for example 12000 to "12000".
     */
    private val integerFormat: DecimalFormat = DecimalFormat("#0", DecimalFormatSymbols(Locale.US))

    /**
     * Params sent for revenue events only.
     *
     * When [getLastConfirmationPage] is "booking", only the air product price is used;
     * otherwise the sum of the given amounts is used.
     * Returns an empty map if the value is 0.
     */
    private fun buildRevenueParams(
        flightProduct: FlightProduct?,
        amount: List<String>,
        environmentAmount: List<String>,
        mileAmount: List<String>,
        getLastConfirmationPage: String?,
    ): Map<String, Any> {
        // Falls back to 0.0 when there is no flight product or payment price, and the booking
        // branch then treats that as nothing to report.
        val airProductPrice = flightProduct?.paymentPrice?.amount ?: 0.toDouble()

        val allAnalyticsAmounts = (amount + environmentAmount + mileAmount)
        // Only strings that parse as numbers count. In buildEventParams these lists are the
        // formatted ungrouped offer, environmental and bundle prices, so the air price never
        // enters this sum; for example, ["12.50"] + ["30.00"] + ["5.00"] gives 47.5.
        val Amount = allAnalyticsAmounts.mapNotNull { it.toDoubleOrNull() }.sum()

        return when {
            // A "booking" confirmation page takes precedence even when Amount is positive, and it
            // gives an empty map if the air price is 0.
            getLastConfirmationPage.isNotNullOrEmpty() &&
                getLastConfirmationPage == "booking" -> {
                if (airProductPrice > 0) mapOf("af_revenue" to airProductPrice) else emptyMap()
            }
            Amount > 0 -> mapOf("af_revenue" to Amount)
            else -> emptyMap()
        }
    }

    /**
     * Returns Pair(prices, prices_in_miles) for a selected miles payment option.
     * Falls back to paid price + "0" miles when not miles-selected or no miles option found.
     */
    private fun formatMilesPrices(
        prices: Map<Int?, Double>,
        paymentMethodsMiles: PaymentOptionsV2Response?,
    ): Pair<List<String>, List<String>> {
        // Every bundle gets the same selected option, split evenly: an option priced 90.0 with a
        // loyalty price of 30000 across 3 bundles gives "30.00" and "10000" each. Without miles,
        // or when the miles amount is 0, each bundle keeps its own price with "0" miles.
        val entries =
            prices.entries.map { (_, price) ->
                val selectedMilesOption =
                    paymentMethodsMiles?.miles
                        ?.options
                        ?.firstOrNull { it.loyaltyPrice?.amount == paymentMethodsMiles.miles?.amount }
                        ?.takeIf { (paymentMethodsMiles.miles?.amount ?: 0L) > 0 }
                // Miles are divided as whole numbers, so 10001 over 3 bundles gives 3333 each.
                if (selectedMilesOption != null) {
                    (selectedMilesOption.price?.amount ?: 0.toDouble()) / prices.size to
                        (selectedMilesOption.loyaltyPrice?.amount ?: 0L) / prices.size
                } else {
                    price to "0".toDouble()
                }
            }
        return entries
            .map { getPrice -> priceFormat.format(getPrice.first) } to entries.map { getPrice -> integerFormat.format(getPrice.second) }
    }

    /**
     * Returns Pair(prices, prices_in_miles) for environmental bundles.
     *
     * Logic:
     * - If the environmental miles product has a selected loyalty percentage -> match the option by that percentage
     * - Else if there is no miles product and the miles amount > 0 -> use the matching miles option once
     * - Else -> paid price only, while [applyMiles] is still set
     *
     * @param applyMiles atomic flag to ensure miles fallback is consumed only once
     */
    private fun formatEnvironmentalPrices(
        catalogProduct: List<OfferedProductDetail>?,
        paymentMethodsMiles: PaymentOptionsV2Response?,
        applyMiles: AtomicBoolean,
    ): Pair<List<String>, List<String>> {
        // Produces one entry per selected bundle; an entry is null when the miles fallback was
        // already consumed and no split applies, and such bundles are left out of both lists.
        val entries =
            catalogProduct?.map { bundle ->
                val percentage =
                    paymentMethodsMiles?.miles
                        ?.products
                        ?.find { it.type == OrderProductType.ENVIRONMENTAL_PRODUCT }
                        ?.selectedLoyaltyPercentage

                if (percentage != null && percentage > 0) {
                    // Bundles that share a product class split the option; for example, two
                    // bundles of one class with an option of 20.0 and 4000 miles get 10.0 and 2000
                    // each.
                    val spinner = catalogProduct.count { it.productClass == bundle.productClass }
                    val selectedOption =
                        paymentMethodsMiles?.miles
                            ?.products
                            ?.find { it.type == OrderProductType.ENVIRONMENTAL_PRODUCT }
                            ?.options
                            ?.firstOrNull { it.loyaltyPercentage == percentage }

                    if (selectedOption != null) {
                        return@map (selectedOption.price?.amount ?: 0.toDouble()) / spinner to
                            (selectedOption.loyaltyPrice?.amount ?: 0L) / spinner
                    }
                }

                // The whole-payment miles option is considered only when the miles response has no
                // per-product entries, and it must match the paid miles amount exactly.
                val iteratePrice: Option? =
                    if ((paymentMethodsMiles?.miles?.products.isNullOrEmpty())) {
                        paymentMethodsMiles?.miles
                            ?.options
                            ?.firstOrNull { it.loyaltyPrice?.amount == paymentMethodsMiles.miles?.amount }
                            ?.takeIf {
                                (paymentMethodsMiles.miles?.amount ?: 0L) > 0
                            }
                    } else {
                        null
                    }
                // getAndSet is reached only when an option exists, so the flag flips once, and
                // this entry gets the full option price and miles, undivided. The flag may already
                // be false if formatProductClassPrices used it first.
                if (iteratePrice != null && applyMiles.getAndSet(false)) {
                    return@map (iteratePrice.price?.amount ?: 0.toDouble()) to
                        (iteratePrice.loyaltyPrice?.amount ?: 0.0)
                }

                val promotion =
                    bundle.priceList.firstOrNull { it.isCurrency() }?.amount ?: 0.toDouble()
                // Once the flag is consumed, the remaining bundles give null and disappear; until
                // then, the first currency price is sent with 0 miles.
                if (applyMiles.get()) promotion to "0".toDouble() else null
            } ?: emptyList()
        // Prices and miles are formatted separately, and the two lists stay the same length
        // because every non-null entry carries both values.
        return entries.mapNotNull { it?.first?.let { price -> priceFormat.format(price) } } to
            entries.mapNotNull { it?.second?.let { miles -> integerFormat.format(miles) } }
    }

    /**
     * Returns Pair(prices, prices_in_miles) for the air product.
     * Falls back to flightProduct price + "0" when no selected miles option is found.
     */
    private fun formatAirProductPrices(
        flightProduct: FlightProduct?,
        paymentMethodsMiles: PaymentOptionsV2Response?,
    ): Pair<List<String>, List<String>> {
        // Only the AIR_PRODUCT entry among the miles products is considered here.
        val milesProduct =
            paymentMethodsMiles?.miles
                ?.products
                ?.find { it.type == OrderProductType.AIR_PRODUCT }

        // Defaults to 1 when the reservation or its passenger list is absent, so the price stays
        // whole.
        val passengerCount = flightProduct?.reservation?.passengers?.size ?: 1
        if (milesProduct != null) {
            val percentage = milesProduct.selectedLoyaltyPercentage
            if (percentage != null && percentage > 0) {
                val selectedOption =
                    milesProduct.options.firstOrNull { it.loyaltyPercentage == percentage }
                if (selectedOption != null) {
                    // The money price is split per passenger, but the loyalty price is sent whole;
                    // for example, 400.0 and 20000 miles for 2 passengers give "200.00" and
                    // "20000".
                    return listOf(
                        priceFormat.format(
                            (selectedOption.price?.amount ?: 0.toDouble()) / passengerCount,
                        ),
                    ) to
                        listOf(
                            integerFormat.format(
                                selectedOption.loyaltyPrice?.amount ?: 0L,
                            ),
                        )
                }
            }
        }

        // Without a selected miles split, the flight price is divided the same way and miles are
        // "0"; for example, 300.0 for 3 passengers gives "100.00".
        if (flightProduct != null) {
            return listOf(
                priceFormat.format(
                    (flightProduct.price?.amount ?: 0.toDouble()) / passengerCount,
                ),
            ) to listOf("0")
        }

        // Without a flight product there is no air segment at all, so the joined tx_s and tx_m
        // start with the next segment.
        return emptyList<String>() to emptyList()
    }

    /**
     * Returns Pair(prices, prices_in_miles) for product group with productClass.
     * Logic:
     * - If the matching miles product has a selected loyalty percentage -> match the option by that percentage
     * - Else if there is no miles product and the miles amount > 0 -> use the matching miles option once
     * - Else -> paid price only, while [applyMiles] is still set
     *
     * @param applyMiles atomic flag to ensure miles fallback is consumed only once
     */
    private fun formatProductClassPrices(
        priceList: List<ProductClassAndPrices>?,
        paymentMethodsMiles: PaymentOptionsV2Response?,
        applyMiles: AtomicBoolean,
    ): Pair<List<String>, List<String>> {
        // Follows the same miles rules as formatEnvironmentalPrices, but matches per product class
        // and takes the base price from the offer's own price list.
        val entries =
            priceList?.map { prices ->
                val basePrice =
                    (
                        if (prices.productClass != ProductClass.INSURANCE.className) {
                            prices.priceList.firstOrNull { it.isCurrency() }?.amount
                        } else {
                            prices.priceList.filter { it.isCurrency() }.sumPrices()?.amount
                        }
                    )
                        ?: 0.toDouble()

                val percentage =
                    paymentMethodsMiles?.miles
                        ?.products
                        ?.find {
                            // Turns the class name back into a ProductClass and checks it against
                            // each order product type; if findByClassName gives null, no type
                            // matches, because mapProductTypeMatches is false for a null class.
                            it.type.matchesProductClass(ProductClass.findByClassName(prices.productClass))
                        }
                        ?.selectedLoyaltyPercentage

                if (percentage != null && percentage > 0) {
                    // Entries of one class share the option; for example, two meal offers with an
                    // option of 16.0 and 5000 miles get 8.0 and 2500 each.
                    val spinner = priceList.count { it.productClass == prices.productClass }
                    val selectedOption =
                        paymentMethodsMiles?.miles
                            ?.products
                            ?.find {
                                it.type.matchesProductClass(ProductClass.findByClassName(prices.productClass))
                            }
                            ?.options
                            ?.firstOrNull { it.loyaltyPercentage == percentage }

                    if (selectedOption != null) {
                        return@map (selectedOption.price?.amount ?: 0.toDouble()) / spinner to
                            (selectedOption.loyaltyPrice?.amount ?: 0L) / spinner
                    }
                }

                val iteratePrice: Option? =
                    if ((paymentMethodsMiles?.miles?.products.isNullOrEmpty())) {
                        paymentMethodsMiles?.miles
                            ?.options
                            ?.firstOrNull { it.loyaltyPrice?.amount == paymentMethodsMiles.miles?.amount }
                            ?.takeIf {
                                (paymentMethodsMiles.miles?.amount ?: 0L) > 0
                            }
                    } else {
                        null
                    }
                // This runs before formatEnvironmentalPrices in buildEventParams, so the first
                // ungrouped offer with a matching option takes the whole-payment miles.
                if (iteratePrice != null && applyMiles.getAndSet(false)) {
                    return@map (iteratePrice.price?.amount ?: 0.toDouble()) to
                        (iteratePrice.loyaltyPrice?.amount ?: 0.0)
                }

                // Once the flag is false, entries without their own split give null and are
                // dropped from both lists.
                if (applyMiles.get()) basePrice to "0".toDouble() else null
            } ?: emptyList()
        return entries.mapNotNull { it?.first?.let { price -> priceFormat.format(price) } } to
            entries.mapNotNull { it?.second?.let { miles -> integerFormat.format(miles) } }
    }

    /**
     * Only 1 to 3 seats have a code; 0, negative values, and 4 or more give null.
     */
    fun getPesaCode(quantity: Int): String? =
        when (quantity) {
            1 -> "S_EC_PESA1"
            2 -> "S_EC_PESA2"
            3 -> "S_EC_PESA3"
            else -> null
        }

    fun getOfferCode(it: ProductOffer): String? =
        when (it) {
            is ProductOffer.SeatOffer -> {
                // Counts optional seats across all optional seat products; for example, two
                // products with one seat each give S_EC_PESA2, and more than three seats give null
                // rather than the stock keeping unit.
                val totalSeats = it.optionalSeatProducts.sumOf { seats -> seats.optionalSeats.size }
                if (totalSeats > 0) {
                    getPesaCode(totalSeats)
                } else {
                    // With no optional seats, the offer's own stock keeping unit is used.
                    it.stockKeepingUnit
                }
            }
            is ProductOffer.BaggageOffer -> {
                // Cabin baggage is matched by a case-insensitive substring of the product type,
                // with a null type treated as empty; other baggage is coded by amount, so amount 2
                // gives "ABA2".
                if (it.productType.orEmpty().contains("CabinBaggage", ignoreCase = true)) {
                    "B_PHB1"
                } else {
                    "ABA${it.amount}"
                }
            }
            is ProductOffer.LoungeOffer -> "LOU"
            is ProductOffer.InsuranceOffers -> {
                // Uses the first insurance with a non-empty product code, so code X gives "I_X";
                // the result is null when none has a code.
                it.insuranceOfferList
                    .find { insurance -> insurance.productCode.isNotNullOrEmpty() }
                    ?.let { insurance -> "I_${insurance.productCode}" }
            }
            is ProductOffer.AllianzFusionOffers -> {
                val code = it.insuranceOffer?.productCode
                if (code != null) "I_$code" else null
            }
            is ProductOffer.WifiOffer -> "WIFI"
            is ProductOffer.MealOffer -> "M_${it.code}"
            is ProductOffer.ReforestationOffer -> "ENV"
            is ProductOffer.ChangePassOffer -> "FLX"
            else -> null
        }

    /**
     * Adds z_channel=upgrade if flow entry point is LAST_MINUTE_PAID_UPGRADE.
     */
    fun buildUpgradeParams(origin: AnalyticsCheckoutFlow): Map<String, String> {
        return if (origin.entryPoint == AnalyticsEntryPoint.LAST_MINUTE_PAID_UPGRADE) {
            mapOf("z_channel" to "upgrade")
        } else {
            emptyMap()
        }
    }

    /**
     * Returns the category code of an offer.
     */
    fun getOfferCategory(it: ProductOffer): String? =
        when (it) {
            is ProductOffer.SeatOffer -> "SEA"
            is ProductOffer.BaggageOffer -> "BAG"
            is ProductOffer.LoungeOffer -> "LOU"
            is ProductOffer.InsuranceOffers -> "INS"
            is ProductOffer.AllianzFusionOffers -> "INS"
            is ProductOffer.WifiOffer -> "WIFI"
            is ProductOffer.MealOffer -> "MEA"
            is ProductOffer.ReforestationOffer -> "ENV"
            else -> null
        }

    fun buildCartTotalParams(cart: CartResponse?): Map<String, Any> {
        // tx_e is always "a"; a missing cart or price gives "UNKNOWN" and 0.0 rather than leaving
        // the keys out.
        return mapOf(
            "tx_e" to "a",
            "z_currency" to (cart?.totalMonetaryPrice?.currencyCode ?: "UNKNOWN"),
            "z_pnr_total_value" to (cart?.totalMonetaryPrice?.amount ?: 0.toDouble()),
        )
    }

    /**
     * All three keys are always present, with 0.0 and "UNKNOWN" used for a null value and a null
     * currency.
     */
    fun buildContentParams(
        content: String,
        value: Double?,
        currency: String?,
    ): Map<String, Any> =
        mapOf(
            "af_content" to content,
            "af_price" to (value ?: 0.toDouble()),
            "af_currency" to (currency ?: "UNKNOWN"),
        )

    /**
     * Builds tx_u from the same segments as buildSkuParams: the passenger count after
     * filterNonInfantPassengers (or passengerFallback when that chain gives null), then "1" for
     * each ungrouped offer, each selected environmental bundle and each bundle id. For example, 3
     * counted passengers, 2 ungrouped offers, 1 environmental bundle and one bundle give
     * "3;1;1;1;1".
     */
    fun buildQuantityParams(
        flightProduct: FlightProduct?,
        cart: CartResponse?,
        selectedEnvironmentalBundles: List<OfferedProductDetail>,
        passengerFallback: Int? = null,
    ): Map<String, Any> {
        // 1st pillar: number of passengers
        val QuantityParams =
            flightProduct?.reservation?.passengers?.filterNonInfantPassengers()?.size?.toString()
                ?: passengerFallback?.toString()

        // Then: list of 1 for each ungrouped, non-environmental offer
        val ungroupedOffers =
            cart?.productList?.filter { it !is ProductOffer.EnvironmentalOffer && it.bundleId == null }
        // Each ungrouped offer counts as 1, whatever its own amount or seat count.
        val ungroupedParams = List(ungroupedOffers?.size ?: 0) { "1" }

        // Then: list of 1 for each environmental option
        val environmentalParams = List(selectedEnvironmentalBundles.size) { "1" }

        // Then : list of 1 for bundle
        val bundles =
            cart?.productList?.filter { it.bundleId != null && it !is ProductOffer.EnvironmentalOffer }
                ?.groupBy { it.bundleId }
        // Offers that share a bundleId count once, so four offers in two bundles give two entries.
        val bundleParams = List(bundles?.size ?: 0) { "1" }

        // With no passenger count and no offers, the joined string is empty and the result is an
        // empty map rather than a blank tx_u.
        return (
            listOfNotNull(QuantityParams) +
                ungroupedParams +
                environmentalParams +
                bundleParams
        )
            .joinToString(";")
            .takeIf { it.isNotNullOrEmpty() }
            ?.let { mapOf("tx_u" to it) }
            ?: emptyMap()
    }
    /**
     * Only Booking flows entered from top deals or a destination get z_parent_application; every
     * other case returns an empty map.
     */
    fun buildParentApplicationParams(flow: AnalyticsCheckoutFlow): Map<String, String> {
        val params = mutableMapOf<String, String>()
        if (flow is AnalyticsCheckoutFlow.Booking) {
            when (flow.entryPoint) {
                AnalyticsEntryPoint.TOP_DEALS ->
                    params["z_parent_application"] = "deals"
                AnalyticsEntryPoint.DESTINATION ->
                    params["z_parent_application"] = "destination"
                else -> {}
            }
        }
        return params
    }

    /**
     * Builds the SKU param (pn_sku): the air product, the ungrouped offers, the selected
     * environmental bundles and one entry per bundle, separated by ";".
     */
    fun buildSkuParams(
        orderResponse: OrderV2Response?,
        cart: CartResponse?,
        selectedEnvironmentalBundles: List<OfferedProductDetail>,
    ): Map<String, Any> {
        val flightProduct = orderResponse?.order?.productList?.flightProduct
        // The air segment is a single "AIR" whenever the order has a flight product, whatever the
        // passenger count.
        val airSku = listOfNotNull(if (flightProduct != null) "AIR" else null)

        // Offers for which getOfferCode gives null are left out here, while buildQuantityParams
        // still counts them.
        val ungroupedSkus =
            cart?.productList?.filter { it !is ProductOffer.EnvironmentalOffer && it.bundleId == null }
                ?.mapNotNull { getOfferCode(it) }
                ?: emptyList()

        val environmentalSkus =
            selectedEnvironmentalBundles.map { bundle ->
                when (bundle.productType) {
                    EnvironmentalType.SAF_INVESTED.type -> "E_SAF"
                    EnvironmentalType.COMPENSATE_1.type -> listOf("E_CO2", "E_SAF").joinToString("+")
                    EnvironmentalType.COMPENSATE_2.type -> listOf("E_SAF", "E_CO2").joinToString("+")
                    else -> "E_CO2"
                }
            }

        // One entry per bundle: the categories of its offers joined with "+"
        val bundleSkus =
            cart?.productList?.filter { it.bundleId != null && it !is ProductOffer.EnvironmentalOffer }
                ?.groupBy { it.bundleId }
                ?.map { (_, offers) -> offers.mapNotNull { getOfferCategory(it) }.joinToString("+") }
                ?: emptyList()

        // For example, a flight, two optional seats, one SAF bundle and a bundle of baggage and
        // meal give "AIR;S_EC_PESA2;E_SAF;BAG+MEA"; with nothing at all, the result is an empty
        // map.
        return (airSku + ungroupedSkus + environmentalSkus + bundleSkus)
            .joinToString(";")
            .takeIf { it.isNotNullOrEmpty() }
            ?.let { mapOf("pn_sku" to it) }
            ?: emptyMap()
    }

    /**
     * Returns the display name for a SeatMapType.
     */
    fun getSeatMapName(seatMapType: SeatMapType): String =
        when (seatMapType) {
            SeatMapType.SEATMAP_GRID -> "grid"
            SeatMapType.SEATMAP_SKIN -> "plan"
        }

    /**
     * Builds the analytics parameters for a single conversion event.
     *
     * - tx_s -> prices (";"-separated)
     * - tx_m -> prices_in_miles (";"-separated), only when a miles payment is present
     *
     * When [withRevenue] is set, only the revenue params are returned.
     */
    fun buildEventParams(
        flightProduct: FlightProduct?,
        cart: CartResponse?,
        selectedEnvironmentalBundles: List<OfferedProductDetail>,
        paymentMethodsMiles: PaymentOptionsV2Response? = null,
        withRevenue: Boolean = false,
        getLastConfirmationPage: String? = null,
    ): Map<String, Any> {
        // Created fresh for each call and shared by formatProductClassPrices and
        // formatEnvironmentalPrices, so the whole-payment miles option lands on at most one of
        // their entries per event.
        val applyMiles = AtomicBoolean(true)

        val airProductsPrices = formatAirProductPrices(flightProduct, paymentMethodsMiles)
        val airAnalyticsPrice = airProductsPrices.first
        val airAnalyticsMilesPrice = airProductsPrices.second

        // Uses the same ungrouped, non-environmental filter as buildSkuParams and
        // buildQuantityParams, reducing each offer to a class name and a price list.
        val orderProductClassAndPrices: List<ProductClassAndPrices>? =
            cart?.productList?.filter { it !is ProductOffer.EnvironmentalOffer && it.bundleId == null }
                ?.map { productOffer ->
                    val productAndOption = (productOffer as? ProductOffer.SeatOffer)?.optionalSeatProducts?.firstOrNull()
                    // A seat offer qualifies when its first optional seat product has prices,
                    // while the last product's prices are the ones used; other seat offers fall
                    // through to the offer's own class and prices.
                    if (productOffer is ProductOffer.SeatOffer && productAndOption?.priceList?.isNotEmptyCollection() == true) {
                        ProductClassAndPrices(
                            productClass = ProductClass.SEAT.className,
                            priceList = productOffer.optionalSeatProducts.last().priceList,
                        )
                    } else if (productOffer is ProductOffer.InsuranceOffers) {
                        // Only the first insurance offer's prices are used, and an empty list
                        // leads to a base price of 0.0.
                        val insuranceOffer = productOffer.insuranceOfferList.firstOrNull()
                        val prices = insuranceOffer?.priceList ?: emptyList()
                        ProductClassAndPrices(
                            productClass = ProductClass.INSURANCE.className,
                            priceList = prices,
                        )
                    } else {
                        ProductClassAndPrices(
                            productClass = productOffer.productClass,
                            priceList = productOffer.priceList,
                        )
                    }
                }

        val orderProductClassAndPricesPrices = formatProductClassPrices(orderProductClassAndPrices, paymentMethodsMiles, applyMiles)
        val orderProductClassAndPricesPrice = orderProductClassAndPricesPrices.first
        val orderProductClassAndPricesMilesPrice = orderProductClassAndPricesPrices.second

        val environmentalPrices = formatEnvironmentalPrices(selectedEnvironmentalBundles, paymentMethodsMiles, applyMiles)
        val environmentalPrice = environmentalPrices.first
        val environmentalMilesPrice = environmentalPrices.second

        val groupedBundles = cart?.productList?.filter { it.bundleId != null && it !is ProductOffer.EnvironmentalOffer }?.groupBy { it.bundleId }
        // Each bundle's price is the sum of the first currency price of its offers, kept in the
        // order bundles first appear in the cart; for example, 25.0 and 10.0 give 35.0.
        val bundlePrices = groupedBundles?.mapValues { (_, offers) -> offers.fold(0.0) { acc, offer -> acc + (offer.priceList.firstOrNull { it.isCurrency() }?.amount ?: 0.toDouble()) } }
        val bundleIds =
            formatMilesPrices(bundlePrices ?: emptyMap(), paymentMethodsMiles)
        val bundleAnalyticsIds = bundleIds.first
        val bundleAnalyticsMilesIds = bundleIds.second

        // Segments are joined in the order air, ungrouped offers, environmental bundles, then
        // bundles, for example "200.00;12.50;30.00;35.00".
        val analyticsAmount = (airAnalyticsPrice + orderProductClassAndPricesPrice + environmentalPrice + bundleAnalyticsIds).joinToString(";")
        // tx_m is built only when the miles payment options carry a miles entry; otherwise it
        // becomes empty and is left out.
        val analyticsMileAmount =
            (airAnalyticsMilesPrice + orderProductClassAndPricesMilesPrice + environmentalMilesPrice + bundleAnalyticsMilesIds).joinToString(";")
                .takeIf { paymentMethodsMiles?.miles != null } ?: ""

        // The price lists are still computed first; revenue mode then returns only af_revenue,
        // without tx_s or tx_m, and passes the bundle prices in the mileAmount slot.
        if (withRevenue) {
            return buildRevenueParams(flightProduct, orderProductClassAndPricesPrice, environmentalPrice, bundleAnalyticsIds, getLastConfirmationPage)
        }

        // An empty joined string gives no key, so a cart with nothing priced returns an empty map.
        val amount = analyticsAmount.takeIf { it.isNotNullOrEmpty() }?.let { mapOf("tx_s" to it) } ?: emptyMap()
        val mileAmount = analyticsMileAmount.takeIf { it.isNotNullOrEmpty() }?.let { mapOf("tx_m" to it) } ?: emptyMap()

        return amount + mileAmount
    }
}
