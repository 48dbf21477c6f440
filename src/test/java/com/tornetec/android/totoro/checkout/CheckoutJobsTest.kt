/*
 * Tests three checkout steps against StubTravelApi: cancelling an order through
 * CancelOrderUseCase, and keeping and validating typed payment details in
 * CheckoutDetailsFeatureRepository. The order test first creates a real order on the server, then
 * cancels it twice and once with no link, collecting the callbacks in order so the sequence of
 * start, success and error is checked as one list. The repository tests drive state only through
 * updateSelectedPaymentOption and updatePaymentInputField, then read the current state from
 * observeState().value.
 */
package com.tornetec.android.totoro.checkout

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.flightOrder
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.garneren.mobile.android.travelapi.orderRepository
import com.tornetec.android.totoro.checkout.store.CheckoutDetailsStoreRepository
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField
import com.tornetec.android.totoro.checkout.viewmodel.domain.CancelOrderUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A fresh server per test instance, closed in tearDown.
     */
    private val api = StubTravelApi(offersModule)

    init {
        // Runs once per process: later calls keep the first settings (the shared server's).
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
    }

    @After
    fun tearDown() = api.close()

    /** Leaving checkout cancels the unpaid order; a second cancel reports the server's error, and no link means no call. */
    @Test
    fun leavingCheckoutCancelsTheOrder() = runBlocking {
        // Creates an order on the server so there is something to cancel.
        val order = api.flightOrder(date = "2027-03-12").order!!
        // The cancel link is the order's path on this server, built from its base URL and the
        // order id.
        val deleteLink = api.server.baseUrl + "travel/orders/v2/" + order.orderId

        val useCase = CancelOrderUseCase(orderRepository(app))
        val steps = mutableListOf<String>()
        // The first cancel of the existing order succeeds.
        useCase.cancel(deleteLink, onStart = { steps += "start" }, onSuccess = { steps += "cancelled" }, onError = { code, _ -> steps += "error $code" })
        // The same link again finds no order and reports 404 through onError.
        useCase.cancel(deleteLink, onStart = { steps += "start" }, onSuccess = { steps += "cancelled" }, onError = { code, _ -> steps += "error $code" })
        // A null link still calls onStart, then reports code -1 without a server call.
        useCase.cancel(null, onStart = { steps += "start" }, onSuccess = { steps += "cancelled" }, onError = { code, _ -> steps += "error $code" })

        // onStart runs for every call, before the success or error callback.
        assertEquals(listOf("start", "cancelled", "start", "error 404", "start", "error -1"), steps)
    }

    /** Details typed for a payment method come back when the user picks another method and then this one again. */
    @Test
    fun typedPaymentDetailsComeBackWhenTheMethodIsChosenAgain() {
        // A new store per test, so no selection or typed value carries over.
        val repository = CheckoutDetailsFeatureRepository(CheckoutDetailsStoreRepository())
        // The same field object is passed to updatePaymentInputField, which tells the repository
        // which field the typed text belongs to.
        val holderName = PaymentMethodInputField.TextField(id = "cardHolderName", label = "Name", value = null, mandatory = true)
        val visa = PaymentMethodData(code = "VI", paymentFields = listOf(holderName))
        // Same method code as the plain card, but with a preference id and its own empty field.
        val savedVisa = PaymentMethodData(
            code = "VI",
            preferenceId = "42",
            paymentFields = listOf(PaymentMethodInputField.TextField(id = "cardHolderName", label = "Name", value = null, mandatory = true))
        )
        val cards = PaymentGroupData(code = "CREDIT_CARD", paymentMethods = listOf(visa, savedVisa))
        val payPal = PaymentMethodData(code = "PP")

        // A method has to be selected before a field of it can be updated.
        repository.updateSelectedPaymentOption(cards, visa)
        repository.updatePaymentInputField(holderName, "Jane Doe")
        // Switching to another group and method moves the selection away from the card with its
        // typed name.
        repository.updateSelectedPaymentOption(PaymentGroupData(code = "PAYPAL", paymentMethods = listOf(payPal)), payPal)
        // A saved card is another method (its code carries the preference id): it gets nothing typed for the new card.
        repository.updateSelectedPaymentOption(cards, savedVisa)
        // The saved card's only field is still empty, so typed values are not shared between it
        // and the plain card.
        assertNull(repository.observeState().value.selectedPaymentMethod!!.paymentFields.single().value)

        repository.updateSelectedPaymentOption(cards, visa)
        val selected = repository.observeState().value.selectedPaymentMethod!!
        // Without a preference id the full code is the bare method code.
        assertEquals("VI", selected.getFullCode())
        // Picking the plain card again brings back the name typed earlier.
        assertEquals("Jane Doe", selected.paymentFields.single().value)
    }

    /** A card expiry typed with a month that does not exist (13) is refused; a real month in the same year is accepted. */
    @Test
    fun anExpiryWithAMonthThatDoesNotExistIsRefused() {
        val repository = CheckoutDetailsFeatureRepository(CheckoutDetailsStoreRepository())
        // A mandatory expiry field, empty to begin with.
        val expiry = PaymentMethodInputField.ExpiryDateField(id = "expiryDate", label = "Expiry date", value = null, mandatory = true)
        val card = PaymentMethodData(code = "VI", paymentFields = listOf(expiry))
        repository.updateSelectedPaymentOption(PaymentGroupData(code = "CREDIT_CARD", paymentMethods = listOf(card)), card)

        // Typed as MMYY: month 13 does not exist, so the selected method is invalid.
        repository.updatePaymentInputField(expiry, "1399")
        assertFalse(repository.observeState().value.selectedPaymentMethod!!.isValid())

        // Month 12 of the same year makes the method valid again.
        repository.updatePaymentInputField(expiry, "1299")
        assertTrue(repository.observeState().value.selectedPaymentMethod!!.isValid())
    }
}
