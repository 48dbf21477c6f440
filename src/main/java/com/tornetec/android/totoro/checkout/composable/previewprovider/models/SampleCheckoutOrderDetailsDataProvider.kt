/*
 * Builds sample checkout order details for one-way, return and multi-city previews from one set of
 * fixed fixtures. Each public method picks a search type, the connections, whether ancillary
 * products are added and whether the reward flow is on, then delegates to buildOrderDetails. That
 * method wraps the shared passengers and connections in a flight product and adds seats, bags and
 * environment products only on request. Insurance, Change&Fly, the residual value document and the
 * links are always present. The passenger ids, segment id "101" and bound id "100" in the products
 * match the fixtures above, so products line up with passengers and flights.
 */
package com.tornetec.android.totoro.checkout.composable.previewprovider.models

import com.garneren.mobile.android.booking.feature.model.common.SearchType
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
import java.time.LocalDateTime

class SampleCheckoutOrderDetailsDataProvider {

    private val currencyCode = "EUR"
    private data class Airport(val code: String, val name: String)
    private val amsterdam = Airport("AMS", "Amsterdam")
    private val toulouse = Airport("TLS", "Toulouse")
    private val paris = Airport("CDG", "Paris")
    /**
     * The outbound trip departs 7 Apr 10:00 and arrives 8 Apr 12:00, so it spans 26 hours.
     */
    private val departureDateTime = LocalDateTime.of(2024, 4, 7, 10, 0)
    private val arrivalDateTime = LocalDateTime.of(2024, 4, 8, 12, 0)

    /**
     * Two legs, AMS to CDG and CDG to TLS, make up the outbound connection; seat and environment
     * products refer to the first leg by its id "101".
     */
    private val segments = listOf(
        CheckoutSegmentsItem(
            id = "101",
            fromAirportCode = amsterdam.code,
            fromAirportName = amsterdam.name,
            toAirportCode = paris.code,
            toAirportName = paris.name,
        ),
        CheckoutSegmentsItem(
            id = "102",
            fromAirportCode = paris.code,
            fromAirportName = paris.name,
            toAirportCode = toulouse.code,
            toAirportName = toulouse.name,
        ),
    )
    private val outboundConnection = CheckoutConnectionItem(
        id = "100",
        fromAirportCode = amsterdam.code,
        fromAirportName = amsterdam.name,
        toAirportCode = toulouse.code,
        toAirportName = toulouse.name,
        segments = segments,
        marketingAirline = "Light",
        departureLocalDateTime = departureDateTime,
        arrivalLocalDateTime = arrivalDateTime,
    )
    /**
     * Dates are shifted from the outbound ones: departure +5 days gives 12 Apr 10:00, and arrival
     * +7 days gives 15 Apr 12:00.
     */
    private val returnConnection = CheckoutConnectionItem(
        fromAirportCode = toulouse.code,
        fromAirportName = toulouse.name,
        toAirportCode = amsterdam.code,
        toAirportName = amsterdam.name,
        departureLocalDateTime = departureDateTime.plusDays(5),
        arrivalLocalDateTime = arrivalDateTime.plusDays(7),
    )
    /**
     * Initialised through price(), which reads currencyCode, so currencyCode must stay declared
     * above; property initialisers run top to bottom.
     */
    private val basePrice = price(50.0, currencyCode)
    /**
     * Miles price attached to every seat product, separate from the cash basePrice.
     */
    private val seatMilesPrice = CheckoutPrice(finalPrice = 200.0, currency = "MLS")

    /**
     * Ids 1001 and 1002 are the passengerId values used by the seat, bag, environment and
     * insurance products.
     */
    private val passengers = listOf(
        CheckoutPassengersItem(
            type = "ADT",
            id = "1001",
            lastName = "Test",
            firstName = "User",
        ),
        CheckoutPassengersItem(
            type = "ADT",
            id = "1002",
            lastName = "Test",
            firstName = "User2",
        ),
    )

    private val bookingCode = "ABC123"
    private val flightPrice = price(1000.0, currencyCode)
    /**
     * Used as the order's milesPrice only when isRewardFlow is true.
     */
    private val rewardMilesPrice = CheckoutMilesPrice(
        milesPrice = CheckoutPrice(finalPrice = 500.0, currency = "MLS"),
    )
    /**
     * Built once at construction and shared by every order this provider returns.
     */
    private val insurance = insuranceProduct()
    private val changeAndFly = changeAndFlyProduct()
    private val links = mapOf(
        "termsAndConditions.FLIGHT_PRODUCT.conditionsOfCarriage" to CheckoutLink(
            value = "https://example.com/coc",
        ),
        "termsAndConditions.FLIGHT_PRODUCT.legalNotice" to CheckoutLink(
            value = "https://example.com/travel-info",
        ),
    )

    private fun buildOrderDetails(
        searchType: SearchType,
        connections: List<CheckoutConnectionItem>,
        withProducts: Boolean,
        isRewardFlow: Boolean,
    ): CheckoutOrderDetailsData {
        val reservationDetails = CheckoutReservationDetails(
            bookingCode,
            connections = connections,
            searchType = searchType,
            passengers = passengers,
        )
        val flightProduct = CheckoutFlightProduct(
            reservationDetails = reservationDetails,
            reservationState = "Reservation_Ticketed",
            price = flightPrice,
        )

        // Passenger 1001 gets seat 5A plus extra seats "5B, 5C", and passenger 1002 gets 5B. Each
        // seat carries both basePrice and seatMilesPrice.
        val seats = if (withProducts) listOf(
            seatProduct("101", "1001", "5A", "5B, 5C"),
            seatProduct("101", "1002", "5B", null),
        ) else emptyList()

        // All bags use bound "100", the outbound connection id. The third entry adds a labelled
        // hand-baggage subcategory for passenger 1001, alongside that passenger's plain entry.
        val baggageProducts = if (withProducts) listOf(
            bagProduct("1001", "100", 2, null, null),
            bagProduct("1002", "100", 2, null, null),
            bagProduct("1001", "100", 1, "PaidHandBaggage", "Hand Baggage"),
        ) else emptyList()

        // Gives each passenger a different amount (10 and 20 EUR), so per-passenger totals differ
        // in previews.
        val environmentProducts = if (withProducts) listOf(
            environmentProduct("1001", 10.0),
            environmentProduct("1002", 20.0),
        ) else emptyList()

        val productList = CheckoutProductList(
            seats = seats,
            baggages = baggageProducts,
            environment = environmentProducts,
            flightProduct = flightProduct,
            insuranceProduct = insurance,
            changeAndFly = changeAndFly,
        )

        // orderPrice is set to the flight product's price (1000 EUR); the product prices are not
        // summed into it.
        return CheckoutOrderDetailsData(
            products = productList,
            isOrderIssued = true,
            isRewardFlow = isRewardFlow,
            orderPrice = flightPrice,
            milesPrice = if (isRewardFlow) rewardMilesPrice else null,
            residualValueDocuments = listOf(
                CheckoutResidualValueDocument(
                    number = "0744117987531",
                    amount = price(80.0, currencyCode),
                ),
            ),
            links = links,
        )
    }

    /**
     * Every bag costs basePrice (50 EUR) regardless of quantity.
     */
    private fun bagProduct(
        passengerId: String,
        boundId: String,
        quantity: Int,
        subCategory: String?,
        subCategoryLabel: String?,
    ) = CheckoutProduct(
        category = "BAG",
        boundId = boundId,
        price = basePrice,
        passengerId = passengerId,
        subCategory = subCategory,
        subCategoryLabel = subCategoryLabel,
        productQuantity = quantity,
    )

    private fun changeAndFlyProduct() = CheckoutProduct(
        category = "Change&Fly",
        price = price(75.0, currencyCode),
    )

    private fun environmentProduct(passengerId: String, amount: Double) = CheckoutProduct(
        category = "Environment",
        price = price(amount, currencyCode),
        passengerId = passengerId,
        flightId = "101",
    )

    private fun insuranceProduct() = CheckoutInsuranceProduct(
        category = "Insurance",
        price = price(25.0, currencyCode),
        passengerId = "1001",
    )

    private fun seatProduct(
        flightId: String,
        passengerId: String,
        seatNumber: String,
        extraSeatNumbers: String?,
    ) = CheckoutProduct(
        category = "Seat",
        flightId = flightId,
        price = basePrice,
        milesPrice = seatMilesPrice,
        passengerId = passengerId,
        seatNumber = seatNumber,
        extraSeatNumbers = extraSeatNumbers,
    )

    private fun price(amount: Double, currency: String) = CheckoutPrice(
        finalPrice = amount,
        currency = currency,
    )

    /**
     * Uses the same two connections as the return case, but with products and without the reward
     * flow.
     */
    fun multiCityOrderDetails(): CheckoutOrderDetailsData =
        buildOrderDetails(SearchType.MULTI_CITY, listOf(outboundConnection, returnConnection), withProducts = true, isRewardFlow = false)

    fun oneWayOrderDetails(): CheckoutOrderDetailsData =
        buildOrderDetails(SearchType.ONE_WAY, listOf(outboundConnection), withProducts = true, isRewardFlow = false)

    /**
     * The only variant without seats, bags or environment products and with the reward flow on, so
     * its milesPrice is 500 MLS.
     */
    fun returnOrderDetails(): CheckoutOrderDetailsData =
        buildOrderDetails(SearchType.RETURN, listOf(outboundConnection, returnConnection), withProducts = false, isRewardFlow = true)
}
