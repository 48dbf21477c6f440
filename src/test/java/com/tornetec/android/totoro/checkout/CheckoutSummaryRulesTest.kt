/*
 * Checks checkout rules that need no server: how the price summary groups products, how a
 * confirmation's transaction status and departure-day label follow from the payment, how the card
 * form page's messages reach the checkout, and how the expiry field maps the cursor. Each test
 * builds its input with constructors and calls one extension or method on it directly. The card
 * form test needs a Firebase default app in the process before the page object is built, so it
 * creates one only if none exists.
 */
package com.tornetec.android.totoro.checkout

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.ui.base.compose.components.visualtransformation.formatCardNumber
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.checkout.composable.jsinteraction.DCPWebAppInterface
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardDetails
import com.tornetec.android.totoro.checkout.data.dcp.DCPErrorDetails
import com.tornetec.android.totoro.checkout.enums.CheckoutProductType
import com.tornetec.android.totoro.checkout.enums.CheckoutTransactionStatus
import com.tornetec.android.totoro.checkout.enums.DcpActionTypeEnum
import com.tornetec.android.totoro.checkout.extension.buildProductSummaries
import com.tornetec.android.totoro.checkout.extension.getDepartureDayLabel
import com.tornetec.android.totoro.checkout.extension.getTransactionStatus
import com.tornetec.android.totoro.checkout.models.CheckoutConnectionItem
import com.tornetec.android.totoro.checkout.models.CheckoutFlightProduct
import com.tornetec.android.totoro.checkout.models.CheckoutInsuranceProduct
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.models.CheckoutProduct
import com.tornetec.android.totoro.checkout.models.CheckoutProductList
import com.tornetec.android.totoro.checkout.models.CheckoutReservationDetails
import com.tornetec.android.totoro.checkout.state.CheckoutConfirmationUiState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentStatusData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class CheckoutSummaryRulesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The price summary counts bought baggage allowances, not bags, and sums their prices; seats come first and single products count once. */
    @Test
    fun priceSummaryCountsBaggageByAllowance() {
        // Two baggage products with allowances of 2 and 1, one seat, and an insurance product.
        val products = CheckoutProductList(
            baggageProducts = listOf(
                CheckoutProduct(boughtAllowance = 2, paymentPrice = CheckoutPrice(60.0, currencyCode = "EUR")),
                CheckoutProduct(boughtAllowance = 1, paymentPrice = CheckoutPrice(30.0, currencyCode = "EUR")),
            ),
            seatProducts = listOf(CheckoutProduct(paymentPrice = CheckoutPrice(15.0, currencyCode = "EUR"))),
            insuranceProduct = CheckoutInsuranceProduct(paymentPrice = CheckoutPrice(12.0, currencyCode = "EUR")),
        )

        val summaries = products.buildProductSummaries()

        // Seats come before baggage even though baggage is listed first in the input, and
        // insurance is last.
        assertEquals(listOf(CheckoutProductType.SEAT, CheckoutProductType.BAGGAGE, CheckoutProductType.INSURANCE), summaries.map { it.productType })
        val baggage = summaries[1]
        // The count sums the bought allowances, 2 + 1 = 3, not the two products.
        assertEquals(3, baggage.productCount)
        // The prices are added in the shared currency: 60 + 30 = 90 EUR.
        assertEquals(CheckoutPrice(90.0, currencyCode = "EUR"), baggage.totalPaymentPrice)
        // The single insurance product counts as one.
        assertEquals(1, summaries[2].productCount)
    }

    /** A confirmed payment, or an order with nothing to pay, confirms; an unconfirmed payment is declined; a fallback answer is not found. */
    @Test
    fun confirmationStatusFollowsThePayment() {
        val paid = CheckoutOrderDetailsData(totalPaymentPrice = CheckoutPrice(120.0, currencyCode = "EUR"))
        // Builds a successful confirmation for the given order and payment and reads its
        // transaction status.
        fun status(order: CheckoutOrderDetailsData, payment: PaymentStatusData?, fallback: Boolean = false) =
            CheckoutConfirmationUiState.Success("ABC123", order, payment, isFromFallback = fallback).getTransactionStatus()

        assertEquals(CheckoutTransactionStatus.CONFIRMED, status(paid, PaymentStatusData(confirmed = true, isFlightProduct = true)))
        // An order with default details and no payment status at all still counts as confirmed.
        assertEquals(CheckoutTransactionStatus.CONFIRMED, status(CheckoutOrderDetailsData(), null))
        // A partial payment gives its own status, distinct from both confirmed and declined.
        assertEquals(CheckoutTransactionStatus.PARTIALLY_APPROVED, status(paid, PaymentStatusData(partial = true, isFlightProduct = true)))
        assertEquals(CheckoutTransactionStatus.DECLINED, status(paid, PaymentStatusData(rejected = true, isFlightProduct = true)))
        // An answer from the fallback is not found even when the payment says confirmed.
        assertEquals(CheckoutTransactionStatus.NOT_FOUND, status(paid, PaymentStatusData(confirmed = true, isFlightProduct = true), fallback = true))
    }

    /** The confirmation header counts the days to departure (today, tomorrow, then a number); an unpaid order says the payment was declined. */
    @Test
    fun confirmationCountsTheDaysToDeparture() {
        // A fixed current time is passed in, so the labels do not depend on the clock.
        val now = LocalDateTime.of(2027, 3, 10, 9, 0)
        // Builds a paid flight order with one connection to the given departure time and returns
        // its header label.
        fun label(departure: LocalDateTime, payment: PaymentStatusData) = CheckoutConfirmationUiState.Success(
            bookingCode = "ABC123",
            orderDetails = CheckoutOrderDetailsData(
                isFlightProduct = true,
                totalPaymentPrice = CheckoutPrice(120.0, currencyCode = "EUR"),
                productList = CheckoutProductList(
                    flightProduct = CheckoutFlightProduct(
                        reservationsDetails = CheckoutReservationDetails(
                            connections = listOf(CheckoutConnectionItem(destinationCityName = "Barcelona", departureDateTime = departure))
                        )
                    )
                )
            ),
            paymentStatus = payment,
        ).getDepartureDayLabel(context, now)
        val paid = PaymentStatusData(confirmed = true, isFlightProduct = true)

        // Five hours after the current time is still the same day, so the label says today.
        assertEquals("Barcelona today", label(now.plusHours(5), paid))
        assertEquals("Barcelona tomorrow", label(now.plusDays(1), paid))
        // Four days out gives a number instead of a word.
        assertEquals("Barcelona in 4 days", label(now.plusDays(4), paid))
        // With a rejected payment the label reports the decline instead of the days to departure.
        assertEquals("Your payment was declined", label(now.plusDays(4), PaymentStatusData(rejected = true, isFlightProduct = true)))
    }

    /** The card form page hands the checkout a card only when the page marks it valid; data it cannot read asks the page to retry. */
    @Test
    fun cardFormPassesOnlyValidCards() {
        // Initializing the default Firebase app twice in one process throws, so it is created only
        // when none exists yet.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
        // Nullable, because the page can hand over no card at all.
        val cards = mutableListOf<DCPCardDetails?>()
        val errors = mutableListOf<DCPErrorDetails>()
        val page = DCPWebAppInterface(
            DCPWebAppInterface.DCPCustomColors("#FFFFFF", "#000000", "#888888", "#0055AA", "#CC0000"),
            onCardReceived = { cards += it },
            onLoadingUpdate = {},
            onSuccess = { _, _ -> },
            onError = { errors += it },
        )

        // A valid card is passed on to onCardReceived.
        page.postOnChange("""{"isValid":true,"isLoading":false,"paymentMethods":[]}""")
        // A card the page marks invalid is reported as null.
        page.postOnChange("""{"isValid":false,"isLoading":false,"paymentMethods":[]}""")
        // Text that is not card data goes to onError, not onCardReceived.
        page.postOnChange("not a card")

        // The first message gives a card whose isValid is true.
        assertEquals(true, cards[0]?.isValid)
        // The second message, not valid, gave a null card rather than no callback.
        assertNull(cards[1])
        // Exactly one error came, for the unreadable message, and it asks the page to retry.
        assertEquals(listOf(DcpActionTypeEnum.RETRY), errors.map { it.nextAction })
    }

    /** The expiry date field shows MM/YY; the cursor and a tap map across the slash and stay inside the text. */
    @Test
    fun expiryDateMapsTheCursorAcrossTheSlash() {
        // Every length from empty to four digits is checked, including lengths where no slash is
        // shown yet.
        for (typed in listOf("", "1", "12", "122", "1225")) {
            val shown = AnnotatedString(typed).formatCardNumber(4)
            // Each original offset must map to a position inside the shown text.
            for (i in 0..typed.length) assertTrue(typed, shown.offsetMapping.originalToTransformed(i) in 0..shown.text.length)
            // Each shown position, including the slash, must map back into the typed text.
            for (i in 0..shown.text.length) assertTrue(typed, shown.offsetMapping.transformedToOriginal(i) in 0..typed.length)
        }
        val shown = AnnotatedString("1225").formatCardNumber(4)
        // Four typed digits show as MM/YY with a slash after the month.
        assertEquals("12/25", shown.text.text)
        // Offsets 0 to 2 keep their place; 3 and 4 move one to the right past the inserted slash.
        assertEquals(listOf(0, 1, 2, 4, 5), (0..4).map { shown.offsetMapping.originalToTransformed(it) })
    }
}
