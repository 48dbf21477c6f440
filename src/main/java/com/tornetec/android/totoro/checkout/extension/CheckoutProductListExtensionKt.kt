/*
 * Turns a checkout product list into per-passenger ancillary rows for each segment and into
 * per-type price summaries. Both builders split baggage by its paid-hand-baggage code and split
 * conciergerie products through splitPrivateTransfers, then treat each part as its own product
 * type. getSegmentOptions walks each segment of the flight product's connections and calls
 * mapAncillariesPerPassenger with the reservation's passengers. Both builders order their output
 * by CheckoutProductType.indexOfName.
 */
package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.tornetec.android.totoro.checkout.enums.CheckoutProductType
import com.tornetec.android.totoro.checkout.models.CheckoutAncillariesPerPassenger
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.models.CheckoutProduct
import com.tornetec.android.totoro.checkout.models.CheckoutProductList
import com.tornetec.android.totoro.checkout.models.CheckoutProductSummary
import com.tornetec.android.totoro.checkout.models.CheckoutPassengersItem
import com.tornetec.android.totoro.checkout.models.CheckoutSegmentOptionsDetails

/**
 * Booking-wide products become single rows with no passenger, and each list-based type adds one
 * row per passenger. sortedBy is stable and the passenger sort runs first, so rows end up ordered
 * by type index and, within a type, by passenger id.
 */
fun CheckoutProductList.mapAncillariesPerPassenger(
    segmentId: Int,
    connectionId: String?,
    passengers: List<CheckoutPassengersItem>
): List<CheckoutAncillariesPerPassenger> {
    val productsPerPassenger = mutableListOf<CheckoutAncillariesPerPassenger>()

    // A passenger with no matching product still gets a row, with null type, quantity and code.
    fun addAncillaries(
        segmentIdentifier: Int?,
        products: List<CheckoutProduct>,
        productType: CheckoutProductType,
        productCode: ((CheckoutProduct) -> String?)? = null,
        quantity: ((CheckoutProduct) -> Int?)? = null
    ) {
        // A product belongs to the segment if it matches the segment, the connection or one of its BTU connections
        val productsForSegmentId =
            products.filter { it.segmentId?.toInt() == segmentIdentifier || it.connectionId == connectionId || it.btuConnections.contains(connectionId) }
                .associateBy { it.passengerId }
        // associateBy keeps only the last product per passenger id. When connectionId is null,
        // products whose connectionId is also null match too.
        if (productsForSegmentId.isEmpty()) return

        // When connectionId is present it must be numeric text, because toInt() throws
        // NumberFormatException on anything else.
        val connectionIdentifier = connectionId?.toInt()
        val passengerIdByProducts = passengers.map { passenger ->
            CheckoutAncillariesPerPassenger(
                passenger,
                segmentIdentifier,
                connectionIdentifier,
                productsForSegmentId[passenger.passengerId]?.let { productType },
                productsForSegmentId[passenger.passengerId]?.let { quantity?.invoke(it) },
                productsForSegmentId[passenger.passengerId]?.let { productCode?.invoke(it) }
            )
        }
        productsPerPassenger.addAll(passengerIdByProducts)
    }

    // partition puts the "PaidHandBaggage" code first and all other baggage second, the same split
    // buildProductSummaries uses.
    val (paidHandBaggageProducts, otherBaggageProducts) = baggageProducts.partition { it.code == "PaidHandBaggage" }

    // Concierge products come first and private transfers second, matching splitPrivateTransfers.
    val (conciergeProducts, privateTransferProducts) = splitPrivateTransfers()

    // The description falls back from the fare family to the cabin class of the connection's first
    // segment.
    flightProduct?.takeIf { it.isUpgradeCabinProduct }?.let {
        val connection = it.reservationsDetails?.connections?.firstOrNull { item -> item.connectionId == connectionId }
        if (connection != null && connection.changedConnection) {
            productsPerPassenger.add(
                CheckoutAncillariesPerPassenger(
                    productDescription = connection.fareFamily
                        ?: connection.segments.firstOrNull()?.cabinClassName,
                    productType = CheckoutProductType.UPGRADE_CABIN
                )
            )
        }
    }

    // These rows carry no passenger, segment or connection, and every call adds them again.
    timeToThinkProduct?.let { productsPerPassenger.add(CheckoutAncillariesPerPassenger(productType = CheckoutProductType.TIME_TO_THINK)) }
    insuranceProduct?.let { productsPerPassenger.add(CheckoutAncillariesPerPassenger(productType = CheckoutProductType.INSURANCE)) }
    changeAndFlyProduct?.let {
        productsPerPassenger.add(
            CheckoutAncillariesPerPassenger(
                productDescription = it.productTypeText,
                productType = CheckoutProductType.CHANGE_AND_FLY
            )
        )
    }

    addAncillaries(segmentId, environmentalProducts, CheckoutProductType.ENVIRONMENTAL)
    addAncillaries(
        segmentId,
        natureRegenerationProducts,
        CheckoutProductType.NATURE_REGENERATION
    )
    addAncillaries(
        segmentId,
        connectivityProducts,
        CheckoutProductType.CONNECTIVITY,
        productCode = { it.productTypeText })
    addAncillaries(segmentId, loungeProducts, CheckoutProductType.LOUNGE)
    addAncillaries(
        segmentId,
        paidHandBaggageProducts,
        CheckoutProductType.PAID_HAND_BAGGAGE,
        { it.name },
        { it.boughtAllowance })
    addAncillaries(
        segmentId,
        otherBaggageProducts,
        CheckoutProductType.BAGGAGE,
        quantity = { it.boughtAllowance })
    addAncillaries(
        segmentId,
        mealProducts,
        CheckoutProductType.MEAL,
        productCode = { it.name })
    addAncillaries(
        segmentId,
        specialServicesProducts,
        CheckoutProductType.SPECIAL_SERVICE_REQUEST,
        productCode = { it.productTypeText })
    // For seat number 12A, name N and extra seat numbers E, the code is "12A N (E)"; without extra
    // seats it is just "12A".
    addAncillaries(
        segmentId,
        seatProducts,
        CheckoutProductType.SEAT,
        productCode = { listOfNotNull(it.seatNumber, it.extraSeatNumbers?.let { number -> listOfNotNull(it.name, "($number)").joinToString(" ") }).joinToString(" ") })
    addAncillaries(
        segmentId,
        conciergeProducts,
        CheckoutProductType.CONCIERGERIE,
        productCode = { it.productTypeText })
    addAncillaries(
        segmentId,
        privateTransferProducts,
        CheckoutProductType.PRIVATE_TRANSFER,
        productCode = { it.productTypeText })

    // Rows for passengers 2 and 1 with MEAL, plus a null-type row, come out as 1, 2, then the
    // null-type row, which sorts last through Int.MAX_VALUE.
    return productsPerPassenger
        .sortedBy { it.passenger?.passengerId }
        .sortedBy { it.productType?.name?.let { name -> CheckoutProductType.indexOfName(name) } ?: Int.MAX_VALUE }
}

/**
 * Adds one summary per non-empty product list, plus insurance, time to think and change and fly
 * when present.
 */
fun CheckoutProductList.buildProductSummaries(): List<CheckoutProductSummary> {
    val summaries = mutableListOf<CheckoutProductSummary>()
    val (paidHandBaggageProducts, otherBaggageProducts) = baggageProducts.partition { it.code == "PaidHandBaggage" }
    val (conciergeProducts, privateTransferProducts) = splitPrivateTransfers()

    mapOf(
        CheckoutProductType.SEAT to seatProducts,
        CheckoutProductType.PAID_HAND_BAGGAGE to paidHandBaggageProducts,
        CheckoutProductType.BAGGAGE to otherBaggageProducts,
        CheckoutProductType.LOUNGE to loungeProducts,
        CheckoutProductType.ENVIRONMENTAL to environmentalProducts,
        CheckoutProductType.NATURE_REGENERATION to natureRegenerationProducts,
        CheckoutProductType.MEAL to mealProducts,
        CheckoutProductType.CONNECTIVITY to connectivityProducts,
        CheckoutProductType.SPECIAL_SERVICE_REQUEST to specialServicesProducts,
        CheckoutProductType.CONCIERGERIE to conciergeProducts,
        CheckoutProductType.PRIVATE_TRANSFER to privateTransferProducts
    ).forEach { (type, products) ->
        if (products.isNotEmptyCollection() == true) {
            // The currency comes from the first product with a non-empty code and stays null when
            // none has one.
            val currencyCode = products.find { it.paymentPrice?.currencyCode.isNotNullOrEmpty() }?.paymentPrice?.currencyCode
            summaries += CheckoutProductSummary(
                productType = type,
                productCount = when (type) {
                    // Null allowances count as 0, so allowances 2 and null give 2. Missing amounts
                    // add 0.0, so 30.0 and a missing price total 30.0.
                    CheckoutProductType.BAGGAGE, CheckoutProductType.PAID_HAND_BAGGAGE -> products.sumOf { it.boughtAllowance ?: 0 }
                    else -> products.size
                },
                totalPaymentPrice = CheckoutPrice(
                    products.sumOf { it.paymentPrice?.amount ?: 0.0 },
                    currencyCode = currencyCode
                ),
                totalMilesPrice = CheckoutPrice(products.sumOf { it.paymentMilesPrice?.amount ?: 0.0 })
            )
        }
    }

    // Single products count as 1, reuse their own payment price and get no miles total.
    insuranceProduct?.let { summaries += CheckoutProductSummary(CheckoutProductType.INSURANCE, productCount = 1, totalPaymentPrice = it.paymentPrice) }
    timeToThinkProduct?.let { summaries += CheckoutProductSummary(CheckoutProductType.TIME_TO_THINK, productCount = 1, totalPaymentPrice = it.paymentPrice) }
    changeAndFlyProduct?.let { summaries += CheckoutProductSummary(CheckoutProductType.CHANGE_AND_FLY, productCount = 1, totalPaymentPrice = it.paymentPrice) }

    return summaries.sortedBy { CheckoutProductType.indexOfName(it.productType.name) }
}

/**
 * Every other code, including null, lands in the concierge list.
 */
fun CheckoutProductList.splitPrivateTransfers(): Pair<List<CheckoutProduct>, List<CheckoutProduct>> {
    val privateTransferProducts = mutableListOf<CheckoutProduct>()
    val conciergeProducts = mutableListOf<CheckoutProduct>()
    conciergerieProducts.forEach {
        if (listOf(
                "PrivateTransferDeparture",
                "PrivateTransferArrival"
            ).contains(it.code)
        ) {
            privateTransferProducts.add(it)
        } else {
            conciergeProducts.add(it)
        }
    }

    return conciergeProducts to privateTransferProducts
}

/**
 * Returns an empty list when the flight product, its reservation details or its connections are
 * missing.
 */
fun CheckoutProductList.getSegmentOptions(): List<CheckoutSegmentOptionsDetails> {
    return mutableListOf<CheckoutSegmentOptionsDetails>().apply {
        flightProduct?.reservationsDetails?.let { reservationsDetails ->
            val connections = reservationsDetails.connections ?: return emptyList()
            val passengers = reservationsDetails.passengers
            // Because map is inline, the return inside its lambda exits getSegmentOptions and
            // discards entries from earlier connections.
            connections.forEach { connection ->
                addAll(connection.segments.map {
                    // Any segment without an id invalidates the whole result
                    val segmentId = it.segmentId?.toInt() ?: return emptyList()
                    CheckoutSegmentOptionsDetails(
                        segmentId,
                        origin = it.originCityCode,
                        destination = it.destinationCityCode,
                        segmentAncillaries = mapAncillariesPerPassenger(
                            segmentId,
                            connection.connectionId,
                            passengers
                        )
                    )
                })
            }
        }
    }
}
