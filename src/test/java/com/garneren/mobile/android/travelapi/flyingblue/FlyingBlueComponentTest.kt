/*
 * Checks the loyalty component against a stub server with a customer already signed in. Each test
 * calls `component()`, which signs in first, so the authorization provider carries that customer's
 * token on every call. The dashboard is fetched, stored under the gin and read back without a
 * network call. Transaction pages come newest first, and a later page is appended to the stored
 * ones. A gin that is not the signed-in customer's is refused with 403, and nothing is stored for
 * it.
 */
package com.garneren.mobile.android.travelapi.flyingblue

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.stubAuthorizationCode
import com.garneren.mobile.android.travelapi.stubSignIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class FlyingBlueComponentTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()

    @After
    fun stop() = server.close()

    /** Anna (C1001, gin 000400000001, cin E400000001) signed in; the component as the app builds it. */
    private fun component(): FlyingBlueComponent = runBlocking {
        // Logon must finish before the component is built, so the provider handed to it already
        // holds the customer token.
        val login = stubSignIn(app, server)
        login.logon(stubAuthorizationCode(server, "anna.jansen@example.com"))
        FlyingBlueComponent(app, StubTravelConfig(server.baseUrl), login.authorizationProvider, null, DynatraceRepository(), "KL")
    }

    @Test
    fun theDashboardIsFetchedStoredUnderThePaddedGinAndReadBackFromTheCache() = runBlocking {
        val component = component()
        // The gin is passed with its leading zeros, the form the dashboard is stored under.
        val dashboard = component.getDashboard("000400000001")!!
        assertEquals("E400000001", dashboard.cin)
        assertEquals(8900L, dashboard.expiringMiles)
        assertEquals("Gold", dashboard.tierLevel?.label)
        // 210 XP of the 300 the next tier takes; the 180 that keep Gold are reached.
        assertEquals(70, dashboard.tierStatus?.nextTierLevel?.percentageThreshold)
        assertEquals(100, dashboard.tierStatus?.keepTierLevel?.percentageThreshold)
        assertEquals("Flight AMS - JFK", dashboard.lastTransaction?.description)
        assertEquals(40, dashboard.lastTransaction?.xpTierAmount)
        // Placeholders in labels are filled from the answer, dates as "d MMM yyyy"; soonest first.
        assertEquals(listOf("Valid until 31 Dec 2026", "Valid until 30 Jun 2027"), dashboard.milesValidities.map { it.label })

        // Fresh data is answered from the cache: no call is made, so the server may be gone.
        server.close()
        // Here the second argument is null, not true or false. With the server closed, the value
        // can only come from the stored dashboard.
        assertEquals(8900L, component.getDashboard("000400000001", null)?.expiringMiles)
    }

    @Test
    fun transactionsComeNewestFirstPageByPageWithTheirDetails() = runBlocking {
        val component = component()
        // Asks for 3 transactions with true as the third argument; they come newest first and the
        // page reports 50 points earned.
        val page = component.refreshTransactions("E400000001", 3, true)!!
        assertEquals(listOf("Flight AMS - JFK", "Flight CDG - AMS", "Flight AMS - CDG"), page.transactions.map { it.label })
        assertEquals(50L, page.pointsEarned)
        assertEquals(listOf("AMS" to "JFK"), page.transactions.first().details.map { it.label to it.code })

        // The next page is appended to the stored ones.
        val all = component.moreTransactions("E400000001", page.description!!)!!
        assertEquals(4, all.transactions.size)
        assertEquals("Shop purchase", all.transactions.last().label)
        assertEquals(emptyList<Any>(), all.transactions.last().details)
    }

    @Test
    fun anotherMembersAccountIsRefusedAndNothingIsStored() = runBlocking {
        val component = component()
        // Passing true makes a call, which the server refuses with 403 for a gin other than the
        // signed-in one.
        val error = runCatching { component.getDashboard("000400000002", true) }.exceptionOrNull() as TravelApiException
        assertEquals(403, error.errorCode)
        // The read with false returns null, which shows that the refused call stored no dashboard.
        assertNull(component.getDashboard("000400000002", false))
        assertFalse(error.message.isNullOrEmpty())
    }
}
