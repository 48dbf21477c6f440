/*
 * Tests the inspiration component against a stub server for destinations, holiday offers,
 * recommendations and weather. Each answer is stored, then served again after the server is
 * closed. Filters such as theme, popularity and slideshow pictures are part of what a stored
 * answer is kept under, so a later call with the same filter can be answered offline. One test
 * bypasses the component and stores and reloads a search through its own in-memory database.
 */
package com.garneren.mobile.android.travelapi.inspire

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.travelapi.TripTestAuthorization
import com.garneren.mobile.android.travelapi.TripTestConfig
import com.garneren.mobile.android.travelapi.TripTestDynatrace
import com.garneren.mobile.android.travelapi.inspire.entity.Pax
import com.garneren.mobile.android.travelapi.inspire.entity.Search
import com.garneren.mobile.android.travelapi.inspire.entity.SearchResult
import com.garneren.mobile.android.travelapi.inspire.internal.db.InspireDatabase
import com.garneren.mobile.android.travelapi.inspire.internal.enum_.HolidayOfferType
import com.garneren.mobile.android.travelapi.inspire.internal.factory.toSearchResult
import com.garneren.mobile.android.travelapi.inspire.internal.factory.toUserSearchResult
import com.garneren.mobile.android.travelapi.inspire.model.request.RecommendedDestinationOriginRequest
import com.garneren.mobile.android.travelapi.inspire.model.request.RequestRecommendedDestination
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class InspireJobsTest {

    private val server = StubServer().start()

    // As the app's Koin module builds it: a database on disk, not the development one in memory.
    private val component = InspireComponent(
        ApplicationProvider.getApplicationContext(),
        TripTestConfig(server.baseUrl, "NL"),
        TripTestAuthorization(),
        false,
        TripTestDynatrace(),
    )

    @After
    fun stop() = server.close()

    /**
     * Builds a recommendation request from AMS as a CITY origin; the count is sent as text.
     */
    private fun fromAmsterdam(count: Int) =
        RequestRecommendedDestination(null, RecommendedDestinationOriginRequest("AMS", "CITY"), count.toString())

    @Test
    fun destinationsAreFetchedThenServedFromTheDatabase() = runBlocking<Unit> {
        // Both codes are fetched in one call and come back in the order given.
        val pictures = component.callDestinationsService(listOf("BCN", "NCE"))!!
        assertEquals(listOf("Barcelona", "Nice"), pictures.map { it.label })
        // Each guide URL ends with the lowercase label, so Barcelona gives
        // `/travel-guide/barcelona`.
        assertTrue(pictures.all { it.pictureUrl.endsWith(".jpg") && it.travelGuideUrl!!.endsWith("/travel-guide/" + it.label!!.lowercase()) })

        server.close()
        val cached = component.callDestinationsService(listOf("BCN", "NCE"))!!
        assertEquals(pictures.map { it.iataCode to it.label }, cached.map { it.iataCode to it.label })
    }

    @Test
    fun allDealsOfTheMarketAreTabsOfOffersCheapestFirstAndAreCached() = runBlocking<Unit> {
        // With false, the offers form one flat list: a subtitle first, then the campaigns cheapest
        // first, then a button and a disclaimer.
        val offers = component.callHolidayOffers(false)
        assertEquals(HolidayOfferType.SUBTITLE, offers.first().type)
        assertEquals("From Amsterdam", offers.first().title)
        val campaigns = offers.filter { it.type == HolidayOfferType.CAMPAIGN }
        assertEquals(listOf("London", "Barcelona", "Nice", "New York", "Tokyo"), campaigns.map { it.title })
        // The prices are strings, but they are ordered by value, so 99 comes before 129.
        assertEquals(listOf("99", "129", "149", "489", "799"), campaigns.map { it.price })
        assertEquals("from EUR", campaigns.first().currency)
        assertTrue(campaigns.first().redirectionUrl!!.endsWith("/deals/D5"))
        assertEquals(listOf(HolidayOfferType.BUTTON, HolidayOfferType.DISCLAIMERTEXT), offers.takeLast(2).map { it.type })

        // a forced refresh that fails falls back to the stored offers
        server.close()
        assertEquals(offers.map { it.title to it.type }, component.callHolidayOffers(true).map { it.title to it.type })
    }

    @Test
    fun dealDetailLoadsTheDestinationContentAndKeepsItInTheDatabase() = runBlocking<Unit> {
        // Asking for one code with `filterSlideshowPictures = true` returns its full content:
        // paragraphs, slideshow pictures, rankings and countries.
        val detail = component.callDestinationsService(listOf("BCN"), filterSlideshowPictures = true)!!.single()
        assertEquals(listOf("Sagrada Familia", "Barceloneta"), detail.paragraphs.map { it.title })
        assertEquals(listOf("Park Guell", "Casa Batllo"), detail.slideShowPictures.map { it.imageCaption })
        assertEquals(listOf("BEACH" to 2, "CULTURE" to 5), detail.rankings.map { it.code to it.value })
        val spain = detail.countries.single()
        assertEquals("ES", spain.countryCode)
        assertEquals(41.30 to 2.08, spain.latitude to spain.longitude)

        server.close()
        // Read straight from the database with the server closed; the paragraphs and both
        // slideshow pictures survive the round trip.
        val stored = component.getDestinationPictureFromDatabase("BCN")!!
        assertEquals(detail.paragraphs.map { it.text }, stored.paragraphs.map { it.text })
        assertEquals(2, stored.slideShowPictures.size)
    }

    @Test
    fun recommendedDestinationsAreTheCheapestDealsWithAGuideAndAreCachedPerOrigin() = runBlocking<Unit> {
        // The count of 3 is sent as the request's last field, and false is the third argument.
        val recommended = component.getRecommendedDestination(fromAmsterdam(3), "Amsterdam", false)!!
        // the three cheapest deals come back; London has no travel guide and is left out
        assertEquals(listOf("BCN", "NCE"), recommended.map { it.destinationCode })
        // `displayPrice` carries one decimal, so 129 becomes "129.0".
        assertEquals("129.0", recommended.first().destination!!.displayPrice)
        assertEquals("EUR", recommended.first().currency)
        // Every entry starts at AMS and carries at most two themes.
        assertTrue(recommended.all { it.originCode == "AMS" && it.themes.size <= 2 })
        // The request's origin is kept as the selected city.
        assertEquals("AMS", component.getSelectedCityRecommendedDestination()!!.iataCode)

        server.close()
        val cached = component.getRecommendedDestination(fromAmsterdam(3), "Amsterdam", false)!!
        assertEquals(recommended.map { it.destinationCode to it.label }, cached.map { it.destinationCode to it.label })
        assertEquals(recommended.map { it.themes.map { t -> t.themeCode } }, cached.map { it.themes.map { t -> t.themeCode } })
    }

    @Test
    fun destinationsAreChosenByThemeAndUnaccompaniedMinorAndCachedPerFilter() = runBlocking<Unit> {
        // Index BEACH keeps only the codes ranked for beaches, so NYC drops out.
        val beaches = component.callDestinationsService(listOf("BCN", "NCE", "NYC"), index = "BEACH")!!
        assertEquals(listOf("BCN", "NCE"), beaches.map { it.iataCode })
        // `popular = true` keeps only BCN of the two codes.
        assertEquals(listOf("BCN"), component.callDestinationsService(listOf("NYC", "BCN"), popular = true)!!.map { it.iataCode })

        server.close()
        // Offline, the BEACH filter still answers for a different code list and still leaves out
        // NYC.
        assertEquals(listOf("NCE"), component.callDestinationsService(listOf("NCE", "NYC"), index = "BEACH")!!.map { it.iataCode })
    }

    @Test
    fun fetchingARecommendationAgainReplacesTheStoredOne() = runBlocking<Unit> {
        // Two forced fetches of the same recommendation; the stored one must be replaced, so its
        // themes are not doubled.
        repeat(2) { component.getRecommendedDestination(fromAmsterdam(3), "Amsterdam", true) }
        server.close()
        val cached = component.getRecommendedDestination(fromAmsterdam(3), "Amsterdam", false)!!
        assertEquals(listOf("BCN", "NCE"), cached.map { it.destinationCode })
        // The first destination keeps two themes and the second keeps one; a doubled store would
        // repeat them.
        assertEquals(listOf(listOf("CITY", "BEACH"), listOf("BEACH")), cached.map { it.themes.map { t -> t.themeCode } })
    }

    @Test
    fun aRecommendedSearchIsStoredWithItsPassengers() = runBlocking<Unit> {
        // A Room database built in memory for this test only, apart from the component's own.
        val dao = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), InspireDatabase::class.java).build().getInspireDao()
        val search = Search(null, null, null, "REVENUE", null, listOf(Pax("ADT", 2)))
        // The result is converted to its stored form and saved under market NL.
        dao.saveSearchResult(SearchResult(recommended = listOf(search), market = "NL").toUserSearchResult())
        // The round trip keeps the passenger type and count.
        assertEquals(listOf(Pax("ADT", 2)), dao.loadUserSearchResult("NL")!!.toSearchResult().recommended.single().pax)
    }

    @Test
    fun weatherGivesTwoWeeksOfForecastAndTheClimateAverages() = runBlocking<Unit> {
        // One city gives one weather entry with 14 daily forecasts.
        val weather = component.callWeather(listOf("NCE"))!!.single()
        assertEquals("NCE", weather.city)
        assertEquals(14, weather.forecasts.size)
        // Climate averages for two months, each with a temperature and a count of rain days.
        assertEquals(listOf("JANUARY" to 13, "JULY" to 27), weather.averages.map { it.month to it.temperature })
        assertEquals(listOf(20, 3), weather.averages.map { it.rainDays })

        server.close()
        // Offline, an equal weather object comes back, so the cache keeps every field compared.
        assertEquals(weather, component.callWeather(listOf("NCE"))!!.single())
    }
}
