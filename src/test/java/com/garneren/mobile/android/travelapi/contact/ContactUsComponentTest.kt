/*
 * Checks ContactUsComponent against a StubServer. It covers topics, a sub-topic's detail (phones,
 * spoken languages, ticket offices, social media), assistant topics, banners and the baggage phone
 * lookup. getAiAssistantTopics stores what it fetches, and a later call with the server closed
 * returns equal topics, so that read comes from storage. The last test shows that a no-content
 * answer and a not-found answer both come back as a detail with no phones, not as an exception.
 */
package com.garneren.mobile.android.travelapi.contact

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.stubAuthorization
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ContactUsComponentTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = ContactUsComponent(app, StubTravelConfig(server.baseUrl), stubAuthorization(app, server))

    @After
    fun stop() = server.close()

    @Test
    fun topicsAndSubTopicDetail() = runBlocking {
        val topics = component.getTopicsSubTopics(null).topics
        assertEquals(listOf("BAGGAGE", "BOOKING"), topics.map { it.code })
        // Without a customer the signed-in-only sub-topic is not offered.
        assertEquals(listOf("DELAYED_BAGGAGE"), topics.first().subTopics.map { it.code })

        // The fourth argument is one comma-separated string, here a market country followed by
        // TICKET_OFFICES.
        val detail = component.getSubTopicDetail("gin-1", "BAGGAGE", "DELAYED_BAGGAGE", "NL,TICKET_OFFICES", "MOBILE")
        val phone = detail.phones.single()
        assertEquals("+31 20 000 0001", phone.phoneNumber)
        assertEquals("Baggage service", phone.title)
        assertEquals("07:00" to "22:00", phone.openingDays.single().hours.single().let { it.startHour to it.endHour })
        // The phone's spoken languages keep their own opening days, for the details screen's phone row.
        val spoken = phone.spokenLanguages.single()
        assertEquals(listOf("english", "dutch"), spoken.languages.map { it.name })
        assertEquals("Mon-Sun", spoken.openingDays.single().day)
        assertEquals("Netherlands", detail.marketCountryLabel)
        // ticketOffices is nullable and nested by detail, so each level is unwrapped with !! or
        // single().
        val office = detail.ticketOffices!!.details.single().ticketOffices.single()
        assertEquals("Departure hall 2", office.address)
        assertEquals("06:00", office.openingDays!!.single().openingHours!!.single().startTime)
        assertEquals(listOf("WHATSAPP"), detail.socialMedia.map { it.type })
    }

    @Test
    fun aiAssistantTopicsAreStoredAndReadBackWhileFresh() = runBlocking {
        // Each topic carries a code and an enabled flag: BOOKING is returned but disabled.
        val fetched = component.getAiAssistantTopics()
        assertEquals(listOf("BAGGAGE" to true, "BOOKING" to false), fetched.map { it.code to it.enabled })
        // Stored topics come back with a database id, so each is copied with id 0 for the
        // comparison. The equality also shows that the fetched topics carry id 0.
        server.close()
        // Within the day the stored topics answer, without the server.
        assertEquals(fetched, component.getAiAssistantTopics().map { it.copy(id = 0) })
    }

    @Test
    fun bannersCarryTheirLinks() = runBlocking {
        // null as the argument, as with the topics call in the first test.
        val banner = component.getBanners(null).Banners.single()
        assertEquals("Baggage", banner.title)
        assertEquals("app://assistant/BAGGAGE", banner.links.single().url)
    }

    @Test
    fun noContentAndNotFoundGiveAnEmptyDetail() = runBlocking {
        // No phone for the market: 204.
        val none = component.getPhoneNumberForBaggage(null, "BAGGAGE", "DELAYED_BAGGAGE", "BE", "MOBILE")
        // The component turns the no-content answer into an empty detail, with no phones and a
        // null ticketOffices, rather than throwing.
        assertTrue(none.phones.isEmpty())
        assertNull(none.ticketOffices)
        // Unknown sub-topic: 404.
        assertTrue(component.getSubTopicDetail(null, "BAGGAGE", "LOST_PET", "NL", "MOBILE").phones.isEmpty())
    }
}
