/*
 * Builds key-value parameter maps for checkout analytics events from checkout state and from order
 * or payment-option responses. Each public method is independent: it starts from a fresh map or
 * list and fills it only from its own arguments, so callers can invoke them in any order and merge
 * the results. Missing nullable inputs usually yield null values or absent keys rather than
 * failures, and the one parsing step in getFlightParams falls back to the raw string. The injected
 * cabin class use case and date formatter are used only by getFlightParams, while both label
 * methods take label text from PaymentOptionsHelper or the selected method.
 */
package com.tornetec.android.totoro.checkout.analytics.tagging

import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.extension.normalizeFareName
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.helper.EncryptionHelper
import com.garneren.mobile.android.cul.analytics.usecase.GetCabinClassNameUseCase
import com.garneren.mobile.android.cul.analytics.utils.AnalyticsUtils
import com.garneren.mobile.android.cul.checkout.model.CheckoutInitializationDataState
import com.garneren.mobile.android.cul.extension.filterNonAdultPassengers
import com.garneren.mobile.android.cul.extension.filterNonInfantPassengers
import com.garneren.mobile.android.cul.order.extensions.filterOutUsedVouchers
import com.garneren.mobile.android.cul.order.extensions.isAvailableVoucher
import com.garneren.mobile.android.cul.order.extensions.getFlightProduct
import com.garneren.mobile.android.cul.order.extensions.getFirstContactDetails
import com.garneren.mobile.android.cul.order.extensions.hasAnyProducts
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response
import com.garneren.mobile.android.travelapi.order.model.response.ProductList
import com.tornetec.android.totoro.checkout.helper.PaymentOptionsHelper
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentOptionsDetails
import java.time.LocalDateTime

/**
 * Holds no mutable state; the two constructor dependencies are only read.
 */
class CheckoutGTMEventParamUseCase(
    private val getCabinClassNameUseCase: GetCabinClassNameUseCase,
    private val appDateFormatter: AppDateFormatter,
) {

    fun getOrderTrackingParams(
        value: String,
        orderResponse: PaymentOptionsV2Response?,
        isUpgrade: Boolean = false,
        checkoutInitializationDataState: CheckoutInitializationDataState,
        bookingReference: String? = null,
    ): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        // isUpgrade is checked before value, so an upgrade with value "booking" still gets
        // "Booking Ancillary" and takes the reference_id branch below.
        val purchaseOrigin = when {
            isUpgrade -> "Booking Ancillary"
            value == "booking" -> "Booking ticket"
            else -> "MyTrips"
        }
        put("af_order_id", purchaseOrigin)
        // Falls back to the literal "UNKNOWN" when the response or its remaining amount is
        // missing.
        put(
            "af_currency",
            orderResponse?.remainingAmount?.currencyCode ?: "UNKNOWN"
        )
        // Only the "Booking ticket" origin reports the conversation state id, and
        // order_reference_id is added only when a booking reference was passed, so that key is
        // absent rather than null otherwise.
        if (purchaseOrigin == "Booking ticket") {
            put(
                "cart_reference_id",
                checkoutInitializationDataState.conversationStateId,
            )
            bookingReference?.let { put("order_reference_id", it) }
        } else {
            // The booking code is sent as a SHA-256 hex string; a null code still puts the key,
            // with a null value.
            put(
                "reference_id",
                checkoutInitializationDataState.bookingCode?.let { AnalyticsUtils.sha256Hex(it) },
            )
        }
    }

    fun getTicketingParams(
        isSuccess: Boolean,
        orderResponse: PaymentOptionsV2Response?,
    ): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        // Currency and amount are each written under two key names; a null response leaves all
        // four null while issued_ticket and tx_e are still set.
        val currency = orderResponse?.remainingAmount?.currencyCode
        val empty = orderResponse?.remainingAmount?.amount
        put("currency", currency)
        put("turnover", empty)
        put("issued_ticket", isSuccess)
        put("z_pnr_total_value", empty)
        put("z_currency", currency)
        put("tx_e", "p")
    }

    fun getEvoucherParams(orderResponse: PaymentOptionsV2Response?): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        // A null response yields an empty map; otherwise z_evoucher and z_evoucherremaining are
        // always set, and the value and currency keys only when at least one voucher qualifies.
        if (orderResponse != null) {
            // Merges the vouchers kept by filterOutUsedVouchers with the availableVouchers entries
            // of every voucher list.
            val activeVouchers = orderResponse.vouchers.filterOutUsedVouchers().plus(
                orderResponse.vouchers.flatMap { voucherList ->
                    voucherList.availableVouchers
                }
            )
            val evoucherList =
                activeVouchers.filter { it.number != null && it.value != null && it.isAvailableVoucher() }
            put("z_evoucher", if (evoucherList.isNotEmpty()) 1 else 0)
            put("z_evoucherremaining", orderResponse.remainingAmount?.amount ?: 0)
            if (evoucherList.isNotEmpty()) {
                // Amounts and currencies are joined with ";" in the same voucher order, e.g.
                // vouchers of 10 and 25 give "10;25"; mapNotNull drops any entry whose amount or
                // currency is null.
                put(
                    "z_evouchervalue",
                    evoucherList.mapNotNull { voucher -> voucher.value?.amount }.joinToString(";")
                )
                put(
                    "z_evouchercurrency",
                    evoucherList.mapNotNull { voucher -> voucher.value?.currencyCode }.joinToString(";"),
                )
            }
        }
    }

    fun getPurchaseParams(
        checkoutInitializationDataState: CheckoutInitializationDataState,
        orderResponse: OrderV2Response?,
        isUpgrade: Boolean?,
    ): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        // Every key below is put even when its value is null, so the map always has the same set
        // of keys.
        put("cart_reference_id", checkoutInitializationDataState.conversationStateId)
        put(
            "reference_id",
            checkoutInitializationDataState.bookingCode?.let { AnalyticsUtils.sha256Hex(it) }
        )
        put("search_source", checkoutInitializationDataState.entryPoint.analyticsName)
        put("component_type_search", checkoutInitializationDataState.entryPoint.entryPoint?.name)
        put("tx_i", checkoutInitializationDataState.conversationStateId)
        put("z_flow_name", checkoutInitializationDataState.entryPoint.analyticsName)
        put("search_id", checkoutInitializationDataState.uniqueSearchId)
        put("order_reference_id", orderResponse?.order?.orderId)
        // The first contact detail is hashed rather than sent as is; no order or no contact gives
        // null.
        put(
            "email_hashed",
            orderResponse?.order?.getFirstContactDetails()?.let { EncryptionHelper.sha256Hex(it) })
        put("booking_type", orderResponse?.order?.bookingMotive)
        put("booking_fee", orderResponse?.order?.totalBookingFee?.amount)
        // With isUpgrade true the channel gets ";upgrade" appended, e.g. "web" becomes
        // "web;upgrade", or just "upgrade" when the channel is null; false or null sends the
        // channel unchanged.
        put(
            "purchase_channel",
            if (isUpgrade == true) {
                listOfNotNull(orderResponse?.order?.channel, "upgrade").joinToString(";")
            } else orderResponse?.order?.channel
        )
        // Repeats the purchase_channel value under a second key.
        put(
            "z_channel",
            if (isUpgrade == true) {
                listOfNotNull(orderResponse?.order?.channel, "upgrade").joinToString(";")
            } else orderResponse?.order?.channel
        )
        // No flight product gives "ancillaries"; a flight product with hasAnyProducts true gives
        // "mixed"; anything else gives "flight".
        put(
            "product_category",
            if (orderResponse?.order?.getFlightProduct() == null) {
                "ancillaries"
            } else if (orderResponse.order?.getFlightProduct() != null && orderResponse.order?.hasAnyProducts() == true) {
                "mixed"
            } else "flight"
        )
    }

    fun getPaymentParams(
        checkoutDetailsDataState: CheckoutDetailsDataState
    ): Map<String, Any?> =
        mutableMapOf<String, Any?>().apply {
            // Miles default to 0.0 when absent; any positive amount appends "Miles" to the group
            // code, so group "CARD" with 500 miles gives "CARD;Miles", and no group with no miles
            // gives an empty string.
            val miles = checkoutDetailsDataState.orderResponse?.order?.totalMilesPrice?.amount ?: .0
            put(
                "payment_type",
                listOfNotNull(
                    checkoutDetailsDataState.selectedPaymentGroup?.code,
                    if (miles > .0) "Miles" else null
                ).joinToString(";")
            )
            // The DCP state's selected method takes precedence whenever it is non-null; otherwise
            // the plain selected method supplies the vendor code.
            put(
                "payment_provider",
                (checkoutDetailsDataState.dcpPaymentMethodState?.selectedPaymentMethod
                    ?: checkoutDetailsDataState.selectedPaymentMethod)?.vendorCode
            )
        }

    /**
     * Preferences come first and groups after, so indices run across both lists; each label is
     * resolved from the option and its first payment method, orDash covers a missing label, and
     * prefilled is always false here.
     */
    fun getPaymentLabelParams(
        paymentOptionsDetails: CheckoutPaymentOptionsDetails
    ): List<Map<String, Any>> =
        (paymentOptionsDetails.paymentPreferences +
                paymentOptionsDetails.paymentGroups)
            .mapIndexed { index, paymentGroup ->
                mapOf(
                    "label_key_index" to index,
                    "label_key" to PaymentOptionsHelper.resolvePaymentOption(
                        paymentGroup,
                        paymentGroup.paymentMethods.firstOrNull(),
                    ).first.orDash(),
                    "prefilled" to false,
                )
            }

    /**
     * Each block runs only when its source data exists, so keys are absent rather than null when
     * the itinerary or passengers are missing.
     */
    fun getFlightParams(productList: ProductList?): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        (productList?.flightProduct?.reservation?.itinerary?.type)?.let {
            put("flight_trip_type", it.lowercase())
        }
        productList?.flightProduct?.reservation?.itinerary?.connections?.let { connectionList ->
            if (connectionList.isNotEmptyCollection()) {
                // Only the first two connections are read; origin and destination come from the
                // first one alone, while number_of_connections counts the whole list.
                val connection = connectionList.firstOrNull()
                val connection2 = connectionList.getOrNull(1)

                connection?.origin?.code?.let {
                    put("flight_origin", it.uppercase())
                }

                connection?.destination?.code?.let {
                    put("flight_destination", it.uppercase())
                }

                val branded1 =
                    connection?.fareFamilyName?.normalizeFareName()
                val branded2 =
                    connection2?.fareFamilyName?.normalizeFareName()
                // Fare names are joined with " ," (space then comma); with no second connection
                // only the first name remains.
                put(
                    "flight_branded_fare",
                    listOfNotNull(branded1, branded2).joinToString(" ,"),
                )

                // Each list gets at most one entry per connection: the departure and cabin of the
                // first connection's first segment, then the arrival and cabin of the second
                // connection's first segment, all from its operating flight.
                val dates = mutableListOf<String?>()
                val flightCabinClass = mutableListOf<String?>()
                connection?.segments?.firstOrNull()?.marketingFlight?.operatingFlight?.let {
                    // If parsing or formatting throws, the raw date string is added instead, with
                    // orDash applied.
                    try {
                        it.departureDateTime?.let { departureDate ->
                            val formatForAnalytics = appDateFormatter.formatLocalDateTime(
                                LocalDateTime.parse(departureDate),
                                AppDateFormatType.Exchange,
                            )
                            dates.add(formatForAnalytics)
                        }
                    } catch (e: Exception) {
                        dates.add(it.departureDateTime.orDash())
                    }
                    it.cabinClass?.code?.let {
                        // A cabin code with no known name adds null, which is filtered out before
                        // joining.
                        flightCabinClass.add(getCabinClassNameUseCase.toCabinClassName(it))
                    }
                }

                connection2?.segments?.firstOrNull()?.marketingFlight?.operatingFlight?.let {
                    try {
                        it.arrivalDateTime?.let { arrivalDate ->
                            val formatForAnalytics = appDateFormatter.formatLocalDateTime(
                                LocalDateTime.parse(arrivalDate),
                                AppDateFormatType.Exchange,
                            )
                            dates.add(formatForAnalytics)
                        }
                    } catch (e: Exception) {
                        dates.add(it.arrivalDateTime.orDash())
                    }
                    it.cabinClass?.code?.let {
                        flightCabinClass.add(getCabinClassNameUseCase.toCabinClassName(it))
                    }
                }

                // Nulls are dropped before joining, so a single connection yields just one date
                // and one cabin class.
                put("flight_dates", dates.filterNotNull().joinToString(" ,"))
                put(
                    "flight_cabin_class",
                    flightCabinClass.filterNotNull().joinToString(" ,")
                )
                put("number_of_connections", connectionList.size)
            }
        }
        productList?.flightProduct?.reservation?.passengers?.let { passengers ->
            if (passengers.isNotEmptyCollection()) {
                // Infants are excluded from number_of_pax, and non_adult_pax is true when at least
                // one non-adult exists; a null filter result counts as 0.
                put(
                    "number_of_pax",
                    passengers.filterNonInfantPassengers()?.size ?: 0
                )
                put(
                    "non_adult_pax",
                    (passengers.filterNonAdultPassengers()?.size ?: 0) > 0,
                )
            }
        }
    }

    /**
     * Locates the current selection in the same combined list that getPaymentLabelParams indexes
     * and returns a single entry marked prefilled with that index and the selected label.
     */
    fun getPrefilledLabelParams(
        paymentOptionsDetails: CheckoutPaymentOptionsDetails,
        checkoutDetailsState: CheckoutDetailsDataState,
        isSelectedPaymentGroupDCP: Boolean,
    ): List<Map<String, Any>> {
        val paymentOptions =
            paymentOptionsDetails.paymentPreferences + paymentOptionsDetails.paymentGroups
        val selectedPaymentGroup = checkoutDetailsState.selectedPaymentGroup
        val selectedPaymentMethod = checkoutDetailsState.selectedPaymentMethod

        // Index of the option matching the current selection, or -1 when none matches
        val prefilledLabelIndex = paymentOptions.indexOfFirst {
            // && binds tighter than ||, so a match needs the group code to agree and either no
            // method selected with the option offering more than one method, or a selected method
            // whose full code is among the option's methods; an option with exactly one method
            // never matches when no method is selected.
            it.code == selectedPaymentGroup?.code && selectedPaymentMethod == null && it.paymentMethods.size > 1 ||
                    it.code == selectedPaymentGroup?.code && selectedPaymentMethod != null && it.paymentMethods.any { paymentMethod ->
                paymentMethod.getFullCode() == selectedPaymentMethod.getFullCode()
            }
        }

        // For a DCP group the label comes only from the DCP state; otherwise the selected method's
        // label is used, or, with no method, the label resolved from the group alone, and orDash
        // covers a null result.
        val selectedLabel: String? =
            if (isSelectedPaymentGroupDCP) {
                checkoutDetailsState.dcpPaymentMethodState?.selectedPaymentMethod?.label
            } else {
                if (selectedPaymentMethod != null) {
                    selectedPaymentMethod.label
                } else {
                    PaymentOptionsHelper.resolvePaymentOption(
                        selectedPaymentGroup,
                        selectedPaymentMethod,
                    ).first
                }
            }

        return listOf(
            mapOf(
                "label_key_index" to prefilledLabelIndex,
                "label_key" to selectedLabel.orDash(),
                "prefilled" to true,
            ),
        )
    }

}
