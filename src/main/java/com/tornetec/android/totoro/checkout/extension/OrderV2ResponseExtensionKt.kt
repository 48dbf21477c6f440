package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.booking.feature.extension.formatAmount
import com.garneren.mobile.android.booking.feature.model.common.CurrencyType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.order.extensions.getFirstSegmentDateTime
import com.garneren.mobile.android.cul.order.extensions.getLastSegmentDateTime
import com.garneren.mobile.android.cul.order.extensions.getReservation
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.nba.model.NBABoughtProductDetails
import com.garneren.mobile.android.travelapi.nba.model.NBAPrice
import com.garneren.mobile.android.travelapi.order.model.response.FlightProduct
import com.garneren.mobile.android.travelapi.order.model.response.InsuranceProduct
import com.garneren.mobile.android.travelapi.order.model.response.Link
import com.garneren.mobile.android.travelapi.order.model.response.Order
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.travelapi.order.model.response.PassengersItem
import com.garneren.mobile.android.travelapi.order.model.response.Price
import com.garneren.mobile.android.travelapi.order.model.response.PricesPerPassengerItem
import com.garneren.mobile.android.travelapi.order.model.response.Product
import com.garneren.mobile.android.travelapi.order.model.response.ProductList
import com.garneren.mobile.android.travelapi.order.model.response.ReferenceFlightProduct
import com.garneren.mobile.android.travelapi.order.model.response.Reservation
import com.garneren.mobile.android.travelapi.order.model.response.ResidualValueDocument
import com.garneren.mobile.android.travelapi.order.model.response.SegmentsItem
import com.garneren.mobile.android.travelapi.order.model.response.TaxesItem
import com.garneren.mobile.android.travelapi.order.model.response.TimeToThinkProduct
import com.garneren.mobile.android.travelapi.order.model.response.TotalRewardPrice
import com.garneren.mobile.android.travelapi.order.util.getTicketConditionsUrl
import com.garneren.mobile.android.travelapi.order.util.hasReducedMobilityPassengers
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPriceSummaryData
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPriceSummaryData.BookingSummaryPricePassenger
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPriceSummaryData.BookingSummaryPricePassenger.BookingSummaryPriceCategory
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPriceSummaryData.BookingSummaryPricePassenger.BookingSummaryPriceCategory.BookingSummaryPriceComponent
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPriceSummaryData.BookingSummaryPriceTotal
import com.tornetec.android.totoro.checkout.models.CheckoutConnectionItem
import com.tornetec.android.totoro.checkout.models.CheckoutFlightProduct
import com.tornetec.android.totoro.checkout.models.CheckoutInsuranceProduct
import com.tornetec.android.totoro.checkout.models.CheckoutLink
import com.tornetec.android.totoro.checkout.models.CheckoutMilesPrice
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData
import com.tornetec.android.totoro.checkout.models.CheckoutPassengersItem
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.models.CheckoutProduct
import com.tornetec.android.totoro.checkout.models.CheckoutProductList
import com.tornetec.android.totoro.checkout.models.CheckoutReservationDetails
import com.tornetec.android.totoro.checkout.models.CheckoutResidualValueDocument
import com.tornetec.android.totoro.checkout.models.CheckoutSegmentsItem
import com.tornetec.android.totoro.checkout.models.CheckoutTimeToThinkProduct

@Suppress("LongMethod", "CyclomaticComplexMethod")
fun Order.getProductsForConnection(
    index: Int
): List<Product> {
    // getOrNull returns null for an index outside the connections instead of throwing.
    val connection = getReservation()?.itinerary?.connections?.getOrNull(index)
    val baggageProducts = mutableListOf<Product>()

    // A null productList yields an empty list.
    productList?.let { productList ->
        productList.baggageProducts?.forEach { product ->
            val isPaidHandBaggage = product.code == "PaidHandBaggage"
            // A product belongs to the connection either through its own connection or through any
            // BTU connection with the same id. The "== true" makes a missing btu or connections
            // list count as not matching.
            val isOnConnection = product.connection?.connectionId == connection?.connectionId ||
                product.btu?.connections?.any { btuConnection ->
                    btuConnection.connectionId == connection?.connectionId
                } == true

            // Paid hand baggage is excluded even when it lies on the connection.
            if (!isPaidHandBaggage && isOnConnection) {
                baggageProducts.add(product)
            }
        }
    }

    return baggageProducts
}

/**
 * Helper function to create a single BookingSummaryPriceCategory from Price data.
 *
 * @param code The unique identifier for the category
 * @param label Display label for the category
 * @param price Price to display
 * @param oldPrice Optional old price object for discount display
 * @param isMlsEur Display order of currencies
 * @param components Optional list of sub-component breakdowns
 * @return BookingSummaryPriceCategory or null if no valid price data
 */
private fun createPriceCategory(
    code: String?,
    label: String?,
    price: Price?,
    oldPrice: Price?,
    isMlsEur: Boolean,
    components: List<BookingSummaryPriceComponent> = emptyList()
): BookingSummaryPriceCategory? {
    // swapped = true, so the category amounts are formatted without currency codes. Currency order
    // follows isMlsEur, as it does for the passenger and payment totals.
    val prices = createPriceTotals(price = price, oldPrice = oldPrice, reverse = isMlsEur, swapped = true)
    // An empty list means neither price nor oldPrice was present. Returning null lets callers drop
    // the category through ?.let.
    return if (prices.isNotEmpty()) {
        BookingSummaryPriceCategory(
            code = code.orEmpty(),
            label = label.orEmpty(),
            prices = prices,
            components = components
        )
    } else {
        null
    }
}

/**
 * Helper method to check if the order is a reward (miles booking).
 *
 * @return true if it's a reward booking, false otherwise
 */
fun Order.isRewardOrder(): Boolean = bookingMotive?.contains(
    other = "REWARD",
    ignoreCase = true
) == true

/**
 * Helper function to create BookingSummaryPriceTotal from Price data.
 *
 * @param price Price to display
 * @param oldPrice Optional old price object for discount display
 * @param reverse Display order of currencies
 * @param swapped Whether amounts are formatted without their currency code
 * @return List of BookingSummaryPriceTotal items for display
 */
private fun createPriceTotals(
    price: Price? = null,
    oldPrice: Price? = null,
    reverse: Boolean = false,
    swapped: Boolean = false
): List<BookingSummaryPriceTotal> {
    // reverse decides which price is listed first: with reverse = true, oldPrice becomes the
    // primary entry and price the secondary. In toBookingPriceSummary, oldPrice is
    // paymentMilesPrice, so when isMlsEur is true the miles amount leads and the payment price
    // follows.
    val (primary, secondary) = if (reverse) oldPrice to price else price to oldPrice

    val primaryTotal = primary?.let {
        BookingSummaryPriceTotal(
            isMainCurrency = true,
            formattedAmount = if (swapped) {
                // The primary entry gets isMlsEur = reverse and the secondary gets !reverse, so
                // exactly one of the two is formatted as miles. In swapped mode the amount is
                // formatted without its currency, and the code travels separately in currencyCode.
                formatAmount(it.amount, currencyType = if (reverse) CurrencyType.MILES else CurrencyType.REGULAR)
            } else {
                // A null amount is shown as a dash instead of a formatted value.
                it.amount?.let { amount -> formatAmount(amount, it.currencyCode, currencyType = if (reverse) CurrencyType.MILES else CurrencyType.REGULAR) }.orDash()
            },
            formattedCurrency = it.currencyCode.orEmpty()
        )
    }

    val secondaryTotal = secondary?.let {
        BookingSummaryPriceTotal(
            isMainCurrency = false,
            formattedAmount = if (swapped) {
                formatAmount(it.amount, currencyType = if (!reverse) CurrencyType.MILES else CurrencyType.REGULAR)
            } else {
                // Only the non-swapped secondary amount is formatted with strike-through. In
                // swapped mode both entries are formatted plainly.
                it.amount?.let { amount -> formatAmount(amount, it.currencyCode, currencyType = if (!reverse) CurrencyType.MILES else CurrencyType.REGULAR) }.orDash()
            },
            formattedCurrency = it.currencyCode.orEmpty()
        )
    }

    // The result holds zero, one or two entries. If only the secondary price exists, it is the
    // single item and is still flagged isPrimary = false.
    return listOfNotNull(primaryTotal, secondaryTotal)
}

/**
 * Helper to create list of tax components with breakdown
 */
private fun createTaxComponents(taxes: List<TaxesItem>): List<BookingSummaryPriceComponent> = taxes.mapNotNull { tax ->
    tax.price?.let { price ->
        BookingSummaryPriceComponent(
            code = tax.code.orDash(),
            label = tax.name.orDash(),
            prices = createPriceTotals(price = price, reverse = false, swapped = true)
        )
    }
}

/**
 * Maps [FlightProduct] to [BookingPriceSummaryData], an UI-ready data class.
 *
 * @param stringProvider Provider of the displayed labels
 * @param isMlsEur Display order of currencies
 * @param passengersTypeAndLabel Pairs of passenger type and label used to name each passenger
 * @return [BookingPriceSummaryData]
 */
@Suppress("CyclomaticComplexMethod")
fun FlightProduct.toBookingPriceSummary(
    stringProvider: StringProvider,
    isMlsEur: Boolean,
    passengersTypeAndLabel: List<Pair<String, String>>
): BookingPriceSummaryData {
    // Total payment prices
    val paymentPriceTotal = createPriceTotals(
        price = paymentPrice,
        oldPrice = paymentMilesPrice,
        reverse = isMlsEur,
        swapped = false
    )

    // All passengers in the order (whichever they have a price or not)
    val allPassengers = if (reservation?.passengers.isNullOrEmpty()) {
        emptyList()
    } else {
        reservation?.passengers.orEmpty()
    }

    // All defined prices per passenger: <price-per-passenger>
    val passengersPairs = mutableListOf<PricesPerPassengerItem>()
    // Each reservation passenger takes the first pricesPerPassenger entry with the same
    // passengerType. Two adults therefore both add the same entry, so duplicates are expected. A
    // passenger with no matching type adds nothing. The index used as the map key below is the
    // position among matched passengers, not in the reservation list.
    allPassengers.forEach { passenger ->
        pricesPerPassenger.find { price -> price.passengerType == passenger.passengerType }
            ?.let { price ->
                passengersPairs.add(price)
            }
    }

    // Price summary per passenger, keyed by its index
    val bookingPricePassengersSummary = passengersPairs.mapIndexed { index, passenger ->
        val passengerCount = passenger.passengerType?.let { passengerType1 ->
            passengersTypeAndLabel.find { passengerType1.contains(other = it.first, ignoreCase = true) ||
                passengerType1.contains(other = it.second, ignoreCase = true) }.let { labelPair ->
                labelPair?.second ?: stringProvider.getString(R.string.bf_tax_breakdown_passenger_type_other)
            }
        } ?: stringProvider.getString(R.string.bf_tax_breakdown_passenger_type_other)

        // Categories are added in a fixed order: fare, booking fee, then total taxes. A category
        // whose price and old price are both absent is left out, so this list can end up empty.
        val componentsList = mutableListOf<BookingSummaryPriceCategory>()

        // Fare
        createPriceCategory(
            label = stringProvider.getString(R.string.checkout_footer_taxesDetails_fare),
            price = passenger.farePaymentPrice,
            oldPrice = passenger.farePaymentMilesPrice,
            code = "BOOKING_FARE_CODE",
            isMlsEur = isMlsEur,
        )?.let { fareCategory ->
            componentsList += fareCategory
        }

        // Booking fees
        createPriceCategory(
            label = stringProvider.getString(R.string.bf_tax_breakdown_booking_fee),
            price = passenger.bookingFee,
            oldPrice = null,
            code = "BOOKING_FEE",
            isMlsEur = isMlsEur,
        )?.let { feesCategory ->
            componentsList += feesCategory
        }

        // Total taxes with detailed breakdown
        createPriceCategory(
            label = stringProvider.getString(R.string.checkout_order_detail_total_taxes),
            price = passenger.totalTaxes,
            oldPrice = null,
            code = "TOTAL_TAX_FEE_CODE",
            isMlsEur = isMlsEur,
            components = createTaxComponents(passenger.taxes)
        )?.let { totalTaxesCategory ->
            componentsList += totalTaxesCategory
        }

        // Passenger total price
        index to BookingSummaryPricePassenger(
            prices = createPriceTotals(
                price = passenger.totalPaymentPrice ?: passenger.totalPrice,
                oldPrice = passenger.totalPaymentMilesPrice,
                reverse = isMlsEur,
                swapped = false
            ),
            passengerTypeLabel = passengerCount,
            categories = componentsList
        )
    }.toMap()

    return BookingPriceSummaryData(
        prices = paymentPriceTotal,
        formattedFeeAmount = null,
        passengers = bookingPricePassengersSummary
    )
}

/**
 * Returns the price to be paid from the checkout SDK [Order] object.
 * When a third party other than AF or KLM has a price, the total price is used.
 *
 * @return The checkout price to be paid, or null if not available.
 */
fun Order.getOrderCheckoutPrice(): CheckoutPrice? {
    // The total price replaces the payment price as soon as any third-party entry has a non-empty
    // code other than "AF" or "KLM". An empty list, or only AF/KLM entries, keeps paymentPrice.
    val finalPaymentPrice = if (this.thirdPartyPaymentPriceList.any { it.merchantOfRecord.isNotNullOrEmpty() &&
        (it.merchantOfRecord !in listOf("AF", "KLM")) }
    ) {
        this.totalPrice
    } else {
        this.paymentPrice
    }
    // Returns null when the chosen price is null. It never falls back to the other price.
    return finalPaymentPrice?.toCheckoutPrice()
}

/**
 * Converts a [FlightProduct] to a [CheckoutFlightProduct].
 *
 * @param isUpgradeCabinProduct Whether this is a cabin change flight product.
 * @return The converted [CheckoutFlightProduct].
 */
fun FlightProduct.toCheckoutFlightProduct(isUpgradeCabinProduct: Boolean): CheckoutFlightProduct =
    CheckoutFlightProduct(
        price = price?.toCheckoutPrice(),
        oldPrice = oldPrice?.toCheckoutPrice(),
        paymentPrice = paymentPrice?.toCheckoutPrice(),
        paymentMilesPrice = paymentMilesPrice?.toCheckoutPrice(),
        milesPrice = milesPrice?.toCheckoutPrice(),
        productTypeText = productTypeText,
        status = status,
        reservationsDetails = reservation?.toCheckoutReservationDetails(),
        isUpgradeCabinProduct = isUpgradeCabinProduct
    )

/**
 * Converts a [ReferenceFlightProduct] to a [CheckoutFlightProduct].
 *
 * @return The converted [CheckoutFlightProduct].
 */
fun ReferenceFlightProduct.toCheckoutReferenceFlightProduct(): CheckoutFlightProduct =
    CheckoutFlightProduct(
        productTypeText = productTypeText,
        status = status,
        reservationsDetails = reservation?.toCheckoutReservationDetails()
    )

/**
 * Converts a [InsuranceProduct] to a [CheckoutInsuranceProduct].
 *
 * @return The converted [CheckoutInsuranceProduct].
 */
fun InsuranceProduct.toCheckoutInsuranceProduct(): CheckoutInsuranceProduct =
    CheckoutInsuranceProduct(
        productTypeText = productTypeText,
        splitInsurance = splitInsurance,
        status = status,
        paymentPrice = price?.toCheckoutPrice(),
        type = type,
        passengerId = passenger?.passengerId
    )

/**
 * Converts a Map<String, [Link]> to a Map<String, [CheckoutLink]>.
 *
 * @return The converted Map<String, [CheckoutLink]>.
 */
fun Map<String, Link>.toCheckoutLinks(): Map<String, CheckoutLink> = this.map {
        (key, value) -> key to CheckoutLink(
        href = value.href,
        templated = value.templated
    )
}.toMap()

/**
 * Converts a [TotalRewardPrice] to a [CheckoutMilesPrice].
 *
 * @return The converted [CheckoutMilesPrice].
 */
fun TotalRewardPrice?.toCheckoutMilesPrice(): CheckoutMilesPrice? {
    // Declared on a nullable receiver, so it can be called on a missing reward price and returns
    // null.
    return this?.let { totalPrice ->
        val miles = totalPrice.totalMilesPrice?.toCheckoutPrice()
        val eur = totalPrice.totalPrice?.toCheckoutPrice()
        CheckoutMilesPrice(
            totalPaymentPrice = eur,
            totalMilesPrice = miles
        )
    }
}

/**
 * Converts an [OrderV2Response] to a [CheckoutOrderDetailsData].
 *
 * @return The converted [CheckoutOrderDetailsData].
 */
fun OrderV2Response.toCheckoutOrderDetails(): CheckoutOrderDetailsData {
    // A missing order counts as a non-reward flow.
    val isRewardFlow = this.order?.isRewardOrder() == true
    val orderLinks = this.links.toCheckoutLinks()
    // Missing terms-and-conditions links become an empty map, so they add nothing to the merged
    // links.
    val termsAndConditionsLinks = this.order?.termsAndConditions?.links?.toCheckoutLinks() ?: emptyMap()
    // Orders from the "MMB" channel mark the converted flight product as a cabin upgrade. The flag
    // has no effect when a reference flight product is present, because that product is used
    // first.
    val isMmbChannel = this.order?.channel == "MMB"
    // In links, the terms-and-conditions map is added last, so its value wins when both maps share
    // a key. The currency to pay falls back to the total price currency when the payment price or
    // its currency is missing.
    return CheckoutOrderDetailsData(
        productList = this.order?.productList?.toCheckoutProductList(
            referenceFlightProduct = this.referenceFlightProduct,
            isUpgradeCabinProduct = isMmbChannel
        ),
        isFlightProduct = this.order?.productList?.flightProduct != null,
        isRewardFlow = isRewardFlow,
        currencyCode = this.order?.paymentPrice?.currencyCode ?: this.order?.totalPrice?.currencyCode,
        totalPaymentPrice = if (isRewardFlow) {
            // Reward orders show the total of the reward price instead of the payment or
            // third-party rule used otherwise.
            this.order?.totalRewardPrice?.totalPrice?.toCheckoutPrice()
        } else {
            this.order?.getOrderCheckoutPrice()
        },
        totalRewardPrice = this.order?.totalRewardPrice.toCheckoutMilesPrice(),
        hasPwdPaymentWarning = this.hasReducedMobilityPassengers(),
        residualValueDocuments = this.order?.residualValueDocuments?.map { it.toCheckoutResidualValueDocument() }
            .orEmpty(),
        links = orderLinks + termsAndConditionsLinks,
        ticketConditionsLink = this.order?.termsAndConditions?.links?.getTicketConditionsUrl(),
        locationSpecificText = this.order?.locationSpecificTextList?.joinToString(" ")?.trim()?.takeIf { it.isNotEmpty() }
    )
}

/**
 * Converts a [PassengersItem] to a [CheckoutPassengersItem].
 *
 * @return The converted [CheckoutPassengersItem].
 */
fun PassengersItem.toCheckoutPassengersItem(): CheckoutPassengersItem =
    CheckoutPassengersItem(
        passengerType = passengerType,
        passengerId = passengerId,
        label = label,
        ticketNumber = ticket?.ticketNumber,
        booker = booker,
        travelling = travelling,
        firstName = personalDetails?.firstName,
        lastName = personalDetails?.lastName,
        emailAddress = contactDetails?.emailAddress
    )

/**
 * Converts a [Price] to a [CheckoutPrice].
 *
 * @return The converted [CheckoutPrice].
 */
fun Price.toCheckoutPrice(): CheckoutPrice =
    CheckoutPrice(
        amount = this.amount,
        name = this.name,
        currencyCode = this.currencyCode
    )

/**
 * Converts a [Product] to a [CheckoutProduct].
 *
 * @return The converted [CheckoutProduct].
 */
fun Product.toCheckoutProduct(): CheckoutProduct =
    CheckoutProduct(
        productType = productType,
        productTypeText = productTypeText,
        price = price?.toCheckoutPrice(),
        oldPrice = oldPrice?.toCheckoutPrice(),
        paymentPrice = paymentPrice?.toCheckoutPrice(),
        paymentMilesPrice = paymentMilesPrice?.toCheckoutPrice(),
        milesPrice = milesPrice?.toCheckoutPrice(),
        passengerId = passenger?.passengerId,
        btuConnections = btu?.connections?.mapNotNull { it.connectionId } ?: emptyList(),
        connectionId = connection?.connectionId,
        segmentId = segment?.segmentId,
        status = status,
        code = code,
        name = name,
        seatNumber = seatNumber,
        extraSeatNumbers = extraSeatNumbers,
        unit = unit,
        baseAllowance = baseAllowance,
        extraAllowance = extraAllowance,
        boughtAllowance = boughtAllowance,
        co2Kg = co2Kg,
        distanceKm = distanceKm,
        fuelLiters = fuelLiters,
        capacity = capacity,
        productUsageTime = productUsageTime,
        wifiCode = wifiCode
    )

/**
 * Converts a [ProductList] to a [CheckoutProductList].
 *
 * @param referenceFlightProduct The optional [ReferenceFlightProduct].
 * @param isUpgradeCabinProduct Whether this is a cabin change flight product.
 * @return The converted [CheckoutProductList].
 */
fun ProductList.toCheckoutProductList(
    referenceFlightProduct: ReferenceFlightProduct?,
    isUpgradeCabinProduct: Boolean
): CheckoutProductList =
    CheckoutProductList(
        seatProducts = seatProducts.map { it.toCheckoutProduct() },
        baggageProducts = baggageProducts.map { it.toCheckoutProduct() },
        loungeProducts = loungeProducts.map { it.toCheckoutProduct() },
        environmentalProducts = environmentalProducts.map { it.toCheckoutProduct() },
        natureRegenerationProducts = natureRegenerationProducts.map { it.toCheckoutProduct() },
        mealProducts = mealProducts.map { it.toCheckoutProduct() },
        flightProduct = referenceFlightProduct?.toCheckoutReferenceFlightProduct()
            ?: flightProduct?.toCheckoutFlightProduct(isUpgradeCabinProduct = isUpgradeCabinProduct),
        insuranceProduct = insuranceProduct?.toCheckoutInsuranceProduct(),
        timeToThinkProduct = timeToThinkProduct?.toCheckoutTimeToThinkProduct(),
        connectivityProducts = connectivityProducts.map { it.toCheckoutProduct() },
        specialServicesProducts = specialServicesProducts.map { it.toCheckoutProduct() },
        changeAndFlyProduct = changePassProduct?.toCheckoutProduct(),
        conciergerieProducts = conciergerieProducts.map { it.toCheckoutProduct() }
    )

/**
 * Converts a [Reservation] to a [CheckoutReservationDetails].
 *
 * @return The converted [CheckoutReservationDetails].
 */
@Suppress("CyclomaticComplexMethod")
fun Reservation.toCheckoutReservationDetails(): CheckoutReservationDetails =
    CheckoutReservationDetails(
        bookingCode = bookingCode,
        connections = itinerary?.connections?.map { connection ->
            CheckoutConnectionItem(
                connectionId = connection.connectionId,
                originCityCode = connection.origin?.code,
                originCityName = connection.origin?.city?.name,
                destinationCityCode = connection.destination?.code,
                destinationCityName = connection.destination?.city?.name,
                segments = connection.segments.map { segment -> segment.toCheckoutSegmentsItem() },
                fareFamily = connection.fareFamilyName,
                departureDateTime = connection.getFirstSegmentDateTime(),
                arrivalDateTime = connection.getLastSegmentDateTime(),
                arrivalCountry = connection.destination?.city?.country?.code,
                flightDuration = connection.duration,
                changedConnection = connection.changedConnection
            )
        },
        searchType = SearchType.fromCode(itinerary?.type.orEmpty()),
        href = href,
        passengers = passengers.map {
            it.toCheckoutPassengersItem()
        }
    )

/**
 * Converts a [ResidualValueDocument] to a [CheckoutResidualValueDocument].
 *
 * @return The converted [CheckoutResidualValueDocument].
 */
fun ResidualValueDocument.toCheckoutResidualValueDocument(): CheckoutResidualValueDocument =
    CheckoutResidualValueDocument(
        documentNumber = documentNumber,
        lastName = lastName,
        type = type,
        value = value?.toCheckoutPrice(),
        productTypeText = productTypeText
    )

/**
 * Converts a [SegmentsItem] to a [CheckoutSegmentsItem].
 *
 * @return The converted [CheckoutSegmentsItem].
 */
fun SegmentsItem.toCheckoutSegmentsItem(): CheckoutSegmentsItem =
    CheckoutSegmentsItem(
        segmentId = segmentId,
        originCityCode = departAirportOfStop?.code,
        originCityName = departAirportOfStop?.city?.name,
        destinationCityCode = arriveAirportOfStop?.code,
        destinationCityName = arriveAirportOfStop?.city?.name,
        cabinClassName = marketingFlight?.operatingFlight?.cabinClass?.name
    )

/**
 * Converts a [TimeToThinkProduct] to a [CheckoutTimeToThinkProduct].
 *
 * @return The converted [CheckoutTimeToThinkProduct].
 */
fun TimeToThinkProduct.toCheckoutTimeToThinkProduct(): CheckoutTimeToThinkProduct =
    CheckoutTimeToThinkProduct(
        paymentPrice = paymentPrice?.toCheckoutPrice(),
        status = status,
        referenceId = referenceId,
        endDateTime = endDateTime,
        endDateLabel = endDateLabel,
        endTimeLabel = endTimeLabel,
        utcEndDateTime = utcEndDateTime,
        perPassenger = perPassenger
    )

/**
 * Converts a checkout [Product] to an NBA [NBABoughtProductDetails].
 *
 * @param productCode Optional product code, defaults to Product.code
 * @return The converted [NBABoughtProductDetails].
 */
fun Product.toNbaBoughtProductDetails(productCode: String? = null): NBABoughtProductDetails {
    // The miles price is always tagged "MLS", whatever currency code paymentMilesPrice carries. A
    // non-null productCode replaces this.code.
    return NBABoughtProductDetails(
        productCode = productCode ?: this.code,
        paymentPrice = this.paymentPrice?.toNbaPrice(),
        paymentMilesPrice = this.paymentMilesPrice?.toNbaPrice(currencyCode = "MLS")
    )
}

/**
 * Converts a Checkout [Price] to an NBA [NBAPrice].
 *
 * @param currencyCode Optional currency code override, defaults to Price.currencyCode
 * @return The converted [NBAPrice].
 */
fun Price.toNbaPrice(currencyCode: String? = null): NBAPrice {
    // A missing amount is sent as 0.0 rather than null. A non-null currencyCode argument overrides
    // the price's own code.
    return NBAPrice(
        amount = this.amount ?: 0.0,
        currencyCode = currencyCode ?: this.currencyCode
    )
}
