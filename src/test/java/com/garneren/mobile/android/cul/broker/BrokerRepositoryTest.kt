/*
 * Checks BrokerRepository against a StubServer. It uses a BrokerComponent given fixed client
 * credentials and a ContextRepository built over the app's shared preferences and point-of-sale
 * data. The first test turns a booking code, last name, flight and airport into a search URI, then
 * resolves that URI's last path segment back to deep-link content. That round trip depends on the
 * last segment naming the content the server returns. The second test shows that getReservationUri
 * throws a NullPointerException for a reservation that has only an id.
 */
package com.garneren.mobile.android.cul.broker

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.broker.BrokerComponent
import com.garneren.mobile.android.travelapi.broker.IBrokerApiConfigProvider
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.stubAuthorization
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The broker links of the app through BrokerRepository as RespositoryModule builds it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class BrokerRepositoryTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BrokerComponent(StubTravelConfig(server.baseUrl), stubAuthorization(app, server), object : IBrokerApiConfigProvider {
        override val clientId = "session-1"
        override val clientSecret = "engine-1"
    })
    private val preferences = PreferenceRepository(app)
    private val broker = BrokerRepository(
        StringProvider(app), component,
        ContextRepository(app, app, ContextSharedPreferences(app, preferences), PointOfSalesDataSource(app)),
    )

    @After
    fun stop() = server.close()

    @Test
    fun theSpecialBaggageLinkOfABookingCarriesItsBookingAndFlight() = runBlocking {
        val uri = broker.getSearchUri("RT7K2M", "JANSEN", "KL1001", "AMS")

        // Both !! operators fail the test with a NullPointerException if the URI has no path
        // segment or the broker returns no content.
        val content = broker.getDeepLinkBrokerContent(uri.lastPathSegment!!)!!
        assertEquals("trip_deeplink_external", content.target)
        // Comparing a pair checks both query parameters in one assertion; a missing map yields
        // null on both sides of the actual pair.
        assertEquals("RT7K2M" to "KL1001", content.queryParameters?.get("bookingCode") to content.queryParameters?.get("flightNumber"))
    }

    @Test
    fun aBookingWithoutItsOwnLinkGetsNoRebookingLink() = runBlocking {
        // Only reservationId is set on the reservation. runCatching keeps whatever is thrown so
        // that its type can be checked.
        val failure = runCatching { broker.getReservationUri(Reservation().apply { reservationId = "RT7K2M" }) }.exceptionOrNull()
        assertTrue(failure is NullPointerException)
    }
}
