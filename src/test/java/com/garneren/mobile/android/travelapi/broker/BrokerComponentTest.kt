/*
 * Exercises BrokerComponent against a StubServer. A deep link is made from a request, then its
 * content is fetched back by the link's target id and compared with what was sent. The component's
 * config provider supplies the client id and secret, which reappear in the content data next to
 * the request data. The second test covers the bookings variant, and shows that a link with
 * maxInvocation = 1 answers once and then gives a 404 as BrokerApiException.
 */
package com.garneren.mobile.android.travelapi.broker

import com.garneren.mobile.android.travelapi.stubAuthorization
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.broker.entity.BrokerApiException
import com.garneren.mobile.android.travelapi.broker.entity.BrokerDeepLinkRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class BrokerComponentTest {

    private val app: android.app.Application = androidx.test.core.app.ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BrokerComponent(StubTravelConfig(server.baseUrl), stubAuthorization(app, server), object : IBrokerApiConfigProvider {
        override val clientId = "session-1"
        override val clientSecret = "engine-1"
    })

    @After
    fun stop() = server.close()

    @Test
    fun aDeepLinkIsMadeAndItsContentReadBack() = runBlocking {
        val link = component.getDeepLink(BrokerDeepLinkRequest(target = "checkin", data = mapOf("pnr" to "ABC123"), maxInvocation = 2))
        // href ends with the target id, so the id alone is enough to read the link back.
        assertTrue(link.href!!.endsWith("deeplink/" + link.targetId))

        val content = component.getDeepLinkBrokerContent(link.targetId!!)
        assertEquals("checkin", content.target)
        // The session and engine ids travel in the target data; country and brand come from the config.
        assertEquals(mapOf("pnr" to "ABC123", "sessionId" to "session-1", "engineId" to "engine-1"), content.data)
        assertEquals("nl" to "KL", content.issuingCountry to content.issuingCompany)
    }

    @Test
    fun aBookingsLinkCarriesTheBookingsAndALinkIsUsedUpAfterItsInvocations() = runBlocking {
        // target is left empty here: the content below reads back with "bookings" as its target
        // and the booking data as its data.
        val link = component.getBookingsTargetUriDeeplink(BrokerDeepLinkRequest(target = "", bookingData = mapOf("ADT1" to "Jansen"), maxInvocation = 1))
        assertTrue(link.targetId!!.startsWith("bookings-"))
        val content = component.getDeepLinkBrokerContent(link.targetId!!)
        assertEquals("bookings" to mapOf("ADT1" to "Jansen"), content.target to content.data)
        // runCatching captures the failure of the second read, because the first read used up the
        // link's single invocation.
        val error = runCatching { component.getDeepLinkBrokerContent(link.targetId!!) }.exceptionOrNull()
        // If exceptionOrNull gives null or another exception type, this cast throws and the test
        // fails.
        assertEquals(404, (error as BrokerApiException).httpErrorCode)
    }
}
