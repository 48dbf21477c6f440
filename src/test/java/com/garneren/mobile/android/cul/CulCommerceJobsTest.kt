/*
 * Checks the order repository against StubTravelApi, and checkout state carried over a payment
 * redirect. The constructor sets up OrderComponent before any repository is built. The first test
 * creates a flight order on the API, reads it back, sees it unpaid, deletes it and expects a 404
 * on the next read. The second saves checkout details through one CheckoutInitializationRepository
 * and restores them in another that shares the same PreferenceRepository.
 */
package com.garneren.mobile.android.cul

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.checkout.CheckoutInitializationRepository
import com.garneren.mobile.android.cul.checkout.store.CheckoutInitializationStoreRepository
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.flightOrder
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.garneren.mobile.android.travelapi.order.model.response.DeleteOrderResponse
import com.garneren.mobile.android.travelapi.order.model.response.Link
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiException
import com.garneren.mobile.android.travelapi.order.util.OrderIdentificationValues
import com.garneren.mobile.android.travelapi.orderRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CulCommerceJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The API runs with the offers module and is closed after each test.
     */
    private val api = StubTravelApi(offersModule)

    init {
        // Runs once per process: later calls keep the first settings (the shared server's).
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
    }

    @After
    fun tearDown() = api.close()

    /** An order made for a flight is read back, shows unpaid, and is gone once deleted. */
    @Test
    fun anOrderIsReadBackUnpaidAndDeleted() = runBlocking {
        // The order is created on the API first, so the repository reads an order that exists
        // there.
        val order = api.flightOrder(date = "2027-03-12").order!!
        // The order is identified by its id and its flight booking code; the other two values are
        // left null.
        val values = OrderIdentificationValues(order.orderId!!, order.productList!!.flightProduct!!.reservation!!.bookingCode, null, null)

        val repository = orderRepository(app)
        assertEquals(order.orderId, repository.getOrderByValues(values).order?.orderId)
        // Payment status reports confirmed as false for this order, which has not been paid.
        assertFalse(repository.getPaymentStatus(null, values).confirmed!!)

        // Deleting takes the order's full URL on the API server, not the identification values.
        assertEquals(DeleteOrderResponse.Success, repository.deleteOrder(api.server.baseUrl + "travel/orders/v2/" + order.orderId))
        // The read after deletion has to throw OrderApiException with code 404; if it returns,
        // fail() ends the test.
        try {
            repository.getOrderByValues(values)
            fail("a deleted order is not found")
        } catch (e: OrderApiException) {
            assertEquals(404, e.code)
        }
    }

    /** Checkout comes back after a payment redirect: the saved order details are restored with the payment result. */
    @Test
    fun checkoutStateIsRestoredAfterThePaymentRedirect() = runBlocking {
        val preferences = PreferenceRepository(app)
        // before and after share only the preferences and each gets a new store, so whatever after
        // sees has to come back through the cache.
        val before = CheckoutInitializationRepository(CheckoutInitializationStoreRepository(), preferences)
        before.initializeOrderDetails("ABC123", "Jansen", "state-1", AnalyticsCheckoutFlow.Booking())
        before.setBookingWithTimeToThinkFlag(true)
        before.saveToCache("order-1", mapOf("pay" to Link(href = "https://pay.example/1")))

        val after = CheckoutInitializationRepository(CheckoutInitializationStoreRepository(), preferences)
        // Restores the saved details together with the payment result of the redirect.
        after.initializeFromCache("Authorised")

        val state = after.awaitDataState()
        assertEquals("ABC123", state.bookingCode)
        assertEquals("state-1", state.conversationStateId)
        assertTrue(state.isBookingWithTimeToThink)
        assertEquals("Authorised", state.paymentResult)
        // Both the order id and its pay link are restored from the cache.
        assertEquals("order-1" to "https://pay.example/1", after.cachedOrderAndLinks.let { it.first to it.second["pay"]?.href })

        after.clearCache()
        // After clearCache no order id and no links are left.
        assertEquals(null to emptyMap<String, Link>(), after.cachedOrderAndLinks)
    }
}
