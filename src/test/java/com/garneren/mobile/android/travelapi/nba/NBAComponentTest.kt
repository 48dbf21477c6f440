/*
 * Runs NBAComponent against a local StubServer under Robolectric, with an nbaDelay that returns
 * 0L. Each test fetches next best actions or information messages for a reservation URL built by
 * reservation(). It then checks the order and types of the actions, what lands in nbaCache, and
 * how sendNbaFeedback changes later fetches. JUnit makes a new instance for every test, so each
 * test starts with a fresh server and component, and stop() closes the server afterwards.
 */
package com.garneren.mobile.android.travelapi.nba

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.nba.model.NBAActionBought
import com.garneren.mobile.android.travelapi.nba.model.NBAPrice
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.travelapi.stubAuthorization
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class NBAComponentTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Started as the instance is created, so the component below can be given server.baseUrl.
     */
    private val server = StubServer().start()
    private val component = NBAComponent(
        StubTravelConfig(server.baseUrl), stubAuthorization(app, server), "app-1.0",
        dynatraceRepository = DynatraceRepository(), nbaDelay = { 0L },
    )

    @After
    fun stop() = server.close()

    /**
     * For example, "NBA123" gives baseUrl + "mobile/nba/v1/reservations/NBA123". Tests append
     * "/next-best-actions" for actions and use the bare URL for information messages.
     */
    private fun reservation(code: String) = server.baseUrl + "mobile/nba/v1/reservations/$code"

    @Test
    fun nextBestActionsComeBestFirstWithTheirType() = runBlocking {
        val actions = component.getNba("NBA123", reservation("NBA123") + "/next-best-actions", null)
        assertEquals(listOf("a-seat", "a-bag", "a-lounge", "a-upg"), actions.map { it.actionId })
        assertEquals(listOf(NBAType.Seat, NBAType.Baggage, NBAType.Lounge, NBAType.PaidUpgrade), actions.map { it.actionCode })
        assertEquals("NBA123" to "1234", actions.first().recordLocator to actions.first().operatingFlightNumber)
        // The fetched list is cached under the record locator passed as the first argument, not
        // under the code in the URL.
        assertEquals(actions, component.nbaCache.value["NBA123"])
    }

    @Test
    fun aPurchaseIsFedBackOnceAndItsOfferIsNotMadeAgain() = runBlocking {
        val first = component.getNba("NBA123", reservation("NBA123") + "/next-best-actions", true).first()
        // Wrapped in runBlocking so it can be called from plain code and return the Boolean
        // result. Both calls send the same action id and purchase, which makes the second call a
        // repeat.
        fun send() = runBlocking {
            component.sendNbaFeedback(first.feedbackUrl, "MOBILE", "TRIP", "PURCHASE", listOf(first.actionId!!),
                listOf(NBAActionBought("SEAT", listOf(NBAPrice(25.0, "EUR")))))
        }
        assertTrue(send())
        assertFalse(send())   // the same feedback is not sent twice between fetches
        val after = component.getNba("NBA123", reservation("NBA123") + "/next-best-actions", true)
        // The bought "a-seat" offer is gone, and the other three keep their relative order.
        assertEquals(listOf("a-bag", "a-lounge", "a-upg"), after.map { it.actionId })
    }

    @Test
    fun informationMessagesCountWhatWasAcknowledged() = runBlocking {
        val messages = component.getInformationMessages(reservation("NBA123"), true)!!
        // Pairs let one assertion check two counters: two messages, none acknowledged yet.
        assertEquals(2 to 0, messages.total to messages.acknowledged)
        component.sendNbaFeedback(messages.feedbackUrl!!, "MOBILE", "HOME", "ACKNOWLEDGE", listOf("m-esta"), emptyList())
        val again = component.getInformationMessages(reservation("NBA123"), true)!!
        assertEquals(1 to 1, again.acknowledged to again.unacknowledged)
        assertEquals(listOf(false, true), again.informationMessages.map { it.isAcknowledged })
    }

    @Test
    fun aFailedFetchGivesNoActionsButIsCachedAsFresh() = runBlocking {
        // The locator "NOPE" is fetched through a URL for code "NOPE00", so the request fails and
        // the result is an empty list.
        assertEquals(emptyList<Any>(), component.getNba("NOPE", reservation("NOPE00") + "/next-best-actions", null))
        // The placeholder keeps the cache fresh, so no refetch happens within the cache duration.
        assertEquals(1, component.nbaCache.value.getValue("NOPE").size)
        // This URL points at a reservation that does have actions, yet the result is still empty.
        // That shows the cache entry under "NOPE" is served instead of the URL.
        assertEquals(emptyList<Any>(), component.getNba("NOPE", reservation("NBA123") + "/next-best-actions", null))
    }
}
