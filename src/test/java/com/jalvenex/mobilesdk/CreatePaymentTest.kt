/*
 * Tests the SDK's card payment paths against a local stub server. Each test starts the server,
 * sets the SDK up for the staging environment with a Robolectric activity, and points ApiClient at
 * the server. pay() calls the internal create-payment entry point with a trace buffer, waits for
 * the callback and returns its output. The trace records each step of the 3-D Secure flow in
 * order, and the tests compare it with the expected sequence. The checkout-model tests go through
 * CheckoutViewModel instead. Their Listener collects created payments and input updates, showing
 * whether a payment was made or the card was refused first.
 */
package com.jalvenex.mobilesdk

import android.app.Activity
import com.google.gson.JsonObject
import com.jalvenex.mobilesdk.core.Callback
import com.jalvenex.mobilesdk.core.InternalCallback
import com.jalvenex.mobilesdk.core.Jalvenex
import com.jalvenex.mobilesdk.core.Verify3dCallback
import com.jalvenex.mobilesdk.core.model.CardDetails
import com.jalvenex.mobilesdk.core.model.CheckoutTransactionDetails
import com.jalvenex.mobilesdk.core.model.InputError
import com.jalvenex.mobilesdk.core.model.NVCreatePaymentOutput
import com.jalvenex.mobilesdk.core.model.NVPayment
import com.jalvenex.mobilesdk.core.model.PaymentOption
import com.jalvenex.mobilesdk.core.network.ApiClient
import com.jalvenex.mobilesdk.simplyconnect.viewmodel.CheckoutViewModel
import com.jalvenex.mobilesdk.simplyconnect.viewmodel.CheckoutViewModelListener
import com.jalvenex.mobilesdk.simplyconnect.viewmodel.CreditCardInput
import androidx.lifecycle.SavedStateHandle
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.StubServer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class CreatePaymentTest {
    /**
     * Started before each test and closed after it, so every test has its own server.
     */
    private lateinit var server: StubServer
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        server = StubServer().start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Jalvenex.setup(activity, Jalvenex.Environment.STAGING)
        // Must come after setup so that this base URL is used for the test's calls. Every request
        // then goes to the stub server under a fixed path.
        ApiClient.baseUrl = server.baseUrl + "jalvenex/"
    }

    @After
    fun tearDown() = server.close()

    /**
     * JUnit creates a new instance for each test, so the trace starts empty in every test.
     */
    private val trace = StringBuilder()

    /**
     * Runs one payment and returns the output handed to the callback. The !! relies on awaitMain
     * returning only once output has been set.
     */
    private fun pay(payment: NVPayment): NVCreatePaymentOutput {
        var output: NVCreatePaymentOutput? = null
        Jalvenex.internalCreatePayment(activity = activity, nvPayment = payment, debugInfo = trace, callback = object : Callback<NVCreatePaymentOutput> {
            override fun onComplete(response: NVCreatePaymentOutput) {
                output = response
            }
        })
        // The callback arrives asynchronously, so the test waits until output is non-null.
        awaitMain { output != null }
        return output!!
    }

    @Test
    fun tempTokenPaymentGoesThroughThreeDSecureAndEndsUnpaid() {
        // As the app's checkout calls it: a temp card token from the session.
        val output = pay(NVPayment(sessionToken = "session-1", merchantId = "m1", merchantSiteId = "s1",
            paymentOption = PaymentOption(card = CardDetails(ccTempToken = "tmp-4242"))))

        // The trace lists every step in order, each followed by ", ". A missing or reordered step
        // fails the comparison.
        assertEquals("authenticate3d.initPayment.onSuccess, authenticate3d.clientPayment.onSuccess, " +
            "authenticate3d.challenge, verify3d.onResponse, ", trace.toString())
        // The call itself succeeds while the transaction status is DECLINED, which is the "ends
        // unpaid" outcome.
        assertEquals("SUCCESS", output.result)
        assertEquals("DECLINED", output.transactionStatus)
        // The temp token from the payment is kept on the SDK object after the payment.
        assertEquals("tmp-4242", Jalvenex.ccTempToken)
    }

    @Test
    fun refusedInitReachesTheCallerAsAPaymentError() {
        // The empty session token is the only difference from the first test, and the test expects
        // it to make the init step fail.
        val output = pay(NVPayment(sessionToken = "", merchantId = "m1", merchantSiteId = "s1",
            paymentOption = PaymentOption(card = CardDetails(ccTempToken = "tmp-4242"))))

        assertEquals("authenticate3d.initPayment.onFailure, ", trace.toString())
        assertEquals("ERROR", output.result)
        // The error code from the refused init is passed on to the caller unchanged.
        assertEquals(1069, output.errorCode)
        assertNull(output.transactionStatus)
    }

    @Test
    fun anErrorStatusFromTheChallengeCheckReachesTheCallerAsAnError() {
        val results = ArrayList<String>()
        // The callback is fed an HTTP 500 response directly, with no server round trip.
        Verify3dCallback(object : InternalCallback<JsonObject> {
            override fun onSuccess(response: JsonObject) { results += "SUCCESS" }
            override fun onError(result: String, errorCode: Int?, errorMessage: String?, rawResult: Map<String, Any>?) { results += result }
        }).onResponse(ApiClient.post("verify3d", JsonObject()), Response.error(500, "".toResponseBody()))

        // The error path is taken once and the success path never.
        assertEquals(listOf("ERROR"), results)
    }

    @Test
    fun newCardFromTheCheckoutFormIsPaidWithItsNumberAndEndsUnpaid() {
        val viewModel = CheckoutViewModel(SavedStateHandle())
        val created = ArrayList<NVCreatePaymentOutput>()
        viewModel.listener = Listener(created)
        // The card number is given with spaces, as typed in the form.
        val input = CreditCardInput("4111 1111 1111 1111", "12/39", "Ada Lovelace", "123")

        viewModel.submitCardPayment(activity, input, details())
        awaitMain { created.isNotEmpty() }

        assertEquals("DECLINED", created.single().transactionStatus)
        // processing is back to false once the payment has been created.
        assertEquals(false, viewModel.processing)
    }

    @Test
    fun blockedCardIsRefusedBeforeAnyPayment() {
        val viewModel = CheckoutViewModel(SavedStateHandle())
        val updated = ArrayList<Any>()
        val created = ArrayList<NVCreatePaymentOutput>()
        viewModel.listener = Listener(created, updated)
        val input = CreditCardInput("4111 1111 1111 1111", "12/39", "Ada Lovelace", "123")

        // The block list pairs a card brand with a card type. Here it blocks Visa credit cards,
        // which the test expects this number to be.
        viewModel.submitCardPayment(activity, input, details(blockCards = listOf(listOf("visa", "credit"))))
        awaitMain { updated.isNotEmpty() }

        assertEquals(emptyList<NVCreatePaymentOutput>(), created)
        // The only input error recorded is CreditCardBlocked.
        assertEquals(listOf(InputError.CreditCardBlocked), input.parsedInfo!!.errors!!.toList())
        // The message is built from the blocked brand and type.
        assertEquals("Visa Credit cards are not accepted", com.jalvenex.mobilesdk.core.model.CheckoutI18N.cardBlockedConstructed)
        assertEquals(false, viewModel.processing)
    }

    @Test
    fun anotherCardAfterABlockedOneIsPaid() {
        val viewModel = CheckoutViewModel(SavedStateHandle())
        val updated = ArrayList<Any>()
        val created = ArrayList<NVCreatePaymentOutput>()
        viewModel.listener = Listener(created, updated)
        val input = CreditCardInput("4111 1111 1111 1111", "12/39", "Ada Lovelace", "123")
        val blockVisa = details(blockCards = listOf(listOf("visa", "credit")))
        viewModel.submitCardPayment(activity, input, blockVisa)
        awaitMain { updated.isNotEmpty() }

        // The same input object is reused with a number the block list does not cover, so the
        // second submit should go through to a payment.
        input.cardNumber = "5555 5555 5555 4444"
        viewModel.submitCardPayment(activity, input, blockVisa)
        awaitMain { created.isNotEmpty() }

        assertEquals("DECLINED", created.single().transactionStatus)
    }

    /**
     * A fixed session and amount in EUR, with no blocked cards unless a test passes some.
     */
    private fun details(blockCards: List<List<String>> = emptyList()) =
        CheckoutTransactionDetails("session-2", "m1", "s1", currency = "EUR", amount = "10.00", blockCards = blockCards)

    /**
     * Records created payments and input updates. The other listener calls are ignored.
     */
    private class Listener(val created: MutableList<NVCreatePaymentOutput>, val updated: MutableList<Any> = ArrayList()) :
        CheckoutViewModelListener {
        override fun onLoadingChanged() = Unit
        override fun onPaymentCreated(response: NVCreatePaymentOutput) { created += response }
        override fun onInputUpdated(input: Any) { updated += input }
        override fun onRedirect(url: String) = Unit
        override fun onMethodsLoaded(upos: com.jalvenex.mobilesdk.core.model.UPOsOutput?, apms: com.jalvenex.mobilesdk.core.model.APMsOutput?, error: com.jalvenex.mobilesdk.core.model.NVOutput?) = Unit
    }
}
