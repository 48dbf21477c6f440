/*
 * Runs each GraphQL job of ApolloMobileComponent against a StubServer started with the test
 * instance, through a Config whose base URL points at that server and whose interceptor records
 * the operationName of every request sent. Counting those names is how the caching tests see
 * whether a read went to the network or was served from the cache. The component gets the same
 * PreferenceRepository the test holds, so a test can age the stored stamp of a query. Firebase is
 * initialised before the component is built, and the server is closed after every test.
 */
package com.garneren.mobile.android.apolloclient

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.android.trinity.type.ConsentType
import com.garneren.android.trinity.type.CustomerConsentRequestInput
import com.garneren.android.trinity.type.HandicapSSRInput
import com.garneren.android.trinity.type.HandicapsCategoryInput
import com.garneren.android.trinity.type.SSRValuesInput
import com.garneren.android.trinity.type.DealsOffer
import com.garneren.mobile.android.apolloclient.internal.extension.CustomApolloCacheKeyGenerator
import com.garneren.mobile.android.apolloclient.model.enums.MediaType
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.Executable
import com.apollographql.apollo.cache.normalized.api.CacheKey
import com.apollographql.apollo.cache.normalized.api.CacheKeyGeneratorContext
import com.garneren.mobile.android.apolloclient.model.enums.OriginType
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The GraphQL jobs of the app, through ApolloMobileComponent as its Koin module builds it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ApolloMobileComponentTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Started when the test instance is created, so every test has its own server; stop closes it.
     */
    private val server = StubServer().start()
    /**
     * Filled from the interceptor, which can run on OkHttp's threads, hence the synchronized
     * append there.
     */
    private val operations = mutableListOf<String>()
    /**
     * Shared with the component; the expiry test writes the top-deals stamp through it.
     */
    private val preferences = PreferenceRepository(app)
    private lateinit var apollo: ApolloMobileComponent

    @Before
    fun setUp() {
        // initializeApp throws if the default app already exists, so it runs only while none is
        // registered in the process.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
        apollo = component()
    }

    @After
    fun stop() = server.close()

    /**
     * The trailing slash is cut from the server's base URL; Authorization hands out a fixed token.
     */
    private fun component() = ApolloMobileComponent(app, preferences, Config(server.baseUrl.trimEnd('/'), operations), Authorization, false)

    @Test
    fun homePageTopDealsComeFromTheOriginInTheCabinCheapestFirst() = runBlocking {
        // The first argument false lets a cached answer be used; true forces a network read, as
        // the caching tests show.
        val deals = apollo.getBestDeals(false, "AIRPORT", "AMS", "ECONOMY")
        assertEquals(listOf("DL-AMS-BCN-Y", "DL-AMS-NCE-Y"), deals.map { it.id })
        assertEquals("Barcelona", deals[0].inspiredDestination?.cityName)
        // A delta of 0.0 demands exactly 99.0.
        assertEquals(99.0, deals[0].price!!, 0.0)
    }

    @Test
    fun allDealsAreGroupedByZone() = runBlocking {
        val zones = apollo.getAllBestDeals(false, "AIRPORT", "AMS", "ECONOMY").zonesList
        // Zones keep the server's order, EUR with two deals before NAM with one.
        assertEquals(listOf("EUR" to 2, "NAM" to 1), zones.map { it.zoneCode to it.inspiredDealsList.size })
        assertEquals("New York", zones[1].inspiredDealsList[0].inspiredDestination?.cityName)
    }

    @Test
    fun dealDetailGivesItsConditions() = runBlocking {
        val detail = apollo.getDealDetail(false, "AIRPORT", "AMS", "DL-AMS-NCE-Y")!!
        assertEquals("2027-02-15", detail.bookingDateIntervalTo)
        assertEquals("MONTH", detail.maximumDurationUnit)
        // Flattens every connection's date intervals into from-to pairs; the list elements are
        // nullable, hence it!!.
        assertEquals(listOf("2027-03-01" to "2027-03-31", "2027-05-01" to "2027-06-30"),
            detail.travelDateConnectionList.flatMap { c -> c.dateIntervalList.map { it!!.from to it.to } })
    }

    @Test
    fun recommendedDestinationsAreReachableFromTheOrigin() = runBlocking {
        val destinations = apollo.getInspireDestinations(false, "AIRPORT", "CDG", "1234567")
        assertEquals(listOf("NCE"), destinations.map { it.inspiredDestinationLocation.cityCode })
        assertEquals(listOf("BEACH", "CULTURE"), destinations[0].recommendedDestinationThemeList)
    }

    @Test
    fun destinationOverviewGroupsDestinationsByRegionWithTheirThemes() = runBlocking {
        val overview = apollo.getDestinationOverview(false, "AIRPORT", "AMS")
        assertEquals("AMS", overview.iataCode)
        assertEquals(listOf("BEACH", "CITY", "CULTURE"), overview.inspiredThemeList.map { it.code })
        assertEquals(listOf("EUR" to listOf("Nice", "Barcelona"), "NAM" to listOf("New York")),
            overview.inspiredRegionList.map { r -> r.code to r.inspiredDestinationList.map { it.inspiredDestinationLocation.cityName } })
        // Durations are labelled as hours and minutes in the form "02h05".
        assertEquals("02h05", overview.inspiredRegionList[0].inspiredDestinationList[0].displayDurationLabel)
    }

    @Test
    fun destinationDetailGivesTravelGuideAndCelsiusWeather() = runBlocking {
        val detail = apollo.getDestinationDetail(false, "NCE").destinationDetail!!
        assertEquals("Nice", detail.cityName)
        assertEquals(listOf(MediaType.IMAGE, MediaType.VIDEO), detail.inspireTravelGuide!!.galleryList.map { it.type })
        val july = detail.inspireWeather!!.averageWeatherList[1]
        assertEquals("CELSIUS" to 28, july.averageTemperature!!.unit to july.averageTemperature!!.value)
        assertEquals("Sunny", july.inspireWeatherDetails!!.label)
    }

    @Test
    fun flightContentListsWhatEachCabinOffersOnTheDay() = runBlocking {
        val content = apollo.getFlightContent("KL", "1227", "2027-03-01")
        assertEquals(listOf("ECONOMY", "BUSINESS"), content.contentCabinClasses.map { it.code })
        assertEquals(listOf("Hot meal", "Free drinks"), content.contentCabinClasses[0].contentCategories[0].highlights)
        assertEquals("VEGETARIAN", content.contentCabinClasses[0].contentCategories[0].subcategories[0].code)
    }

    @Test
    fun commercialBannersOfTheMarketStillValidArePublished() = runBlocking {
        // The banners flow is filled by the refresh, so it must run before first() reads its
        // current value.
        apollo.refreshInspirationData(true)
        val banners = apollo.commercialBanner.first()
        assertEquals(listOf("CMP-SPRING"), banners.campaigns.map { it.id })
        assertEquals(listOf("PRT-HOTELS"), banners.partners.map { it.id })
    }

    @Test
    fun referenceDataOfTheMarketForSearchAndDeals() = runBlocking {
        val reference = apollo.getReferenceData()
        assertEquals(listOf("AMS", "RTM", "EIN"), reference.referenceData!!.locations.map { it.code })
        assertEquals(OriginType.AIRPORT, reference.referenceData!!.defaultLocation!!.type)
        assertEquals(listOf("Economy", "Premium Comfort", "Business"), reference.referenceData!!.cabinsList.map { it.label })
        assertEquals(listOf("AMS"), reference.dealReferenceData!!.locations.map { it.code })
    }

    @Test
    fun accessibilityNeedsAreSavedReadBackAndDeleted() = runBlocking {
        val saved = apollo.saveHandicaps("C1", listOf(wheelchair("true", "18")))
        assertEquals(listOf("MOBILITY"), saved.handicapCategories!!.map { it.code })

        val read = apollo.fetchSavedHandicaps("C1").handicapCategories!!.single()
        assertEquals(listOf("true", "18"), read.ssrs!!.single().dataSections!!.single().handicapQuestions!!.map { it.value })

        // After the delete the categories come back as an empty list, not null, both in the answer
        // and in a fresh read.
        assertEquals(emptyList<Any>(), apollo.deleteHandicap("C1", "MOBILITY").handicapCategories)
        assertEquals(emptyList<Any>(), apollo.fetchSavedHandicaps("C1").handicapCategories)
    }

    @Test
    fun customerSettingsFormIsPrefilledWithTheSavedAnswers() = runBlocking {
        apollo.saveHandicaps("C2", listOf(wheelchair("true", "18")))
        val form = apollo.getCustomerSettings("C2").asrRequestForm!!.handicapCategories!!
        // The form lists every category, with the saved answer of the own-wheelchair question
        // already filled in.
        assertEquals(listOf("MOBILITY", "VISION"), form.map { it.code })
        val ssr = form[0].handicapFormSSRS!![0]
        assertEquals("help/wheelchair", ssr.learnMoreLink!!.href)
        val ownChair = ssr.handicapQuestionSection!![0].handicapQuestions!![0]
        assertEquals("true", ownChair.value)
        assertEquals(Severity.Warning, ownChair.warningTrue!!.severity)
    }

    @Test
    fun orderFormDisablesTheServicesTheOrderHoldsAndPrefillsThePassengers() = runBlocking {
        apollo.saveHandicaps("C3", listOf(wheelchair("false", "")))
        val form = apollo.getCustomerSettingsByCategories("ORDER-1", "CSI-1", "C3", listOf("WCHC")).asrRequestForm!!.handicapCategories!!
        // WCHC is named as a service the order holds, so it comes back disabled while WCHR stays
        // enabled.
        assertEquals(listOf("WCHR" to true, "WCHC" to false), form[0].handicapFormSSRS!!.map { it.code to it.enabled })

        val prefilled = apollo.getSavedHandicapsForCategory("ORDER-1", "CSI-1", "C3").handicapCategories!!
        assertEquals(listOf("WCHR"), prefilled.single().ssrs!!.map { it.code })
    }

    @Test
    fun consentsAreReadAndUpdated() = runBlocking {
        assertEquals(listOf(false), apollo.getCustomerConsents("C4").consents!!.map { it.consentGiven })
        val updated = apollo.updateConsents("C4", listOf(CustomerConsentRequestInput(true, ConsentType.PWD)))
        assertEquals(listOf("PWD" to true), updated.consents!!.map { it.code to it.consentGiven })
        assertEquals(listOf(true), apollo.getCustomerConsents("C4").consents!!.map { it.consentGiven })
    }

    // ---- rules the jobs rest on

    @Test
    fun graphqlErrorsBecomeTravelApiExceptionsWithTheirCodeAndMessage() = runBlocking {
        // fail throws an AssertionError, which this catch does not take, so a call that succeeds
        // fails the test.
        try {
            apollo.saveHandicaps("C5", listOf(wheelchair("", "")))
            fail("a mandatory answer is missing")
        } catch (e: TravelApiException) {
            // labelCode carries the GraphQL error's code and message its text.
            assertEquals("BAD_USER_INPUT", e.labelCode)
            assertEquals("Do you bring your own wheelchair? needs an answer", e.message)
        }
        try {
            apollo.deleteHandicap("C5", "VISION")
            fail("nothing saved")
        } catch (e: TravelApiException) {
            assertEquals("NOT_FOUND", e.labelCode)
        }
    }

    @Test
    fun failuresThatAreOnlyRecordedLeaveEarlierResults() = runBlocking {
        // the prefilled handicaps of an order without a customer come back empty
        assertNull(apollo.getSavedHandicapsForCategory("ORDER-1", "CSI-1", "").handicapCategories)
        // a forced banner refresh without a server falls back to the cached banners
        apollo.refreshInspirationData(true)
        server.close()
        // With the server closed this refresh fails, but no exception escapes and the banners from
        // the first refresh stay published.
        apollo.refreshInspirationData(true)
        assertEquals(listOf("CMP-SPRING"), apollo.commercialBanner.first().campaigns.map { it.id })
    }

    @Test
    fun freshCachedAnswersAreServedWithoutTheNetworkUntilRefreshOrExpiry() = runBlocking {
        apollo.getBestDeals(false, "AIRPORT", "AMS", "ECONOMY")
        apollo.getBestDeals(false, "AIRPORT", "AMS", "ECONOMY")
        // The second identical read is answered from the cache, so the query reached the server
        // once.
        assertEquals(1, operations.count { it == "HomepageTopDealsQuery" })

        apollo.getBestDeals(true, "AIRPORT", "AMS", "ECONOMY")
        assertEquals(2, operations.count { it == "HomepageTopDealsQuery" })

        // a stamp older than a day makes the next read go to the network
        preferences.savePreference(PreferencesType.PrefLong(System.currentTimeMillis() - 25 * 3_600_000L), "HOMEPAGE_TOP_DEALS_QUERY")
        apollo.getBestDeals(false, "AIRPORT", "AMS", "ECONOMY")
        assertEquals(3, operations.count { it == "HomepageTopDealsQuery" })
    }

    @Test
    fun cacheFirstReadsWithOtherVariablesAskTheNetwork() = runBlocking {
        apollo.getBestDeals(false, "AIRPORT", "AMS", "ECONOMY")
        val business = apollo.getBestDeals(false, "AIRPORT", "AMS", "BUSINESS")
        val paris = apollo.getBestDeals(false, "AIRPORT", "CDG", "ECONOMY")
        assertEquals(listOf("DL-AMS-JFK-C"), business.map { it.id })
        assertEquals(listOf("DL-CDG-NCE-Y"), paris.map { it.id })
        // Each variable set is its own cache entry, so three different reads make three network
        // calls.
        assertEquals(3, operations.count { it == "HomepageTopDealsQuery" })
    }

    @Test
    fun cacheKeysJoinTypeAndTextIdAndLeaveOtherObjectsUnderTheirPath() {
        val keys = CustomApolloCacheKeyGenerator()
        // A field of type DealsOffer with no variables, enough context for the generator.
        val context = CacheKeyGeneratorContext(CompiledField.Builder("deal", DealsOffer.type).build(), Executable.Variables(emptyMap()))
        // The key joins __typename and a string id with a colon.
        assertEquals(CacheKey("DealsOffer:42"), keys.cacheKeyForObject(mapOf("__typename" to "DealsOffer", "id" to "42"), context))
        assertNull(keys.cacheKeyForObject(mapOf("id" to "42"), context))
        // A numeric id or a missing __typename gives null, so Apollo stores such an object under
        // its path.
        assertNull(keys.cacheKeyForObject(mapOf("__typename" to "DealsOffer", "id" to 42), context))
    }

    /**
     * One MOBILITY category holding a WCHR service with two answers; an empty own-wheelchair
     * answer is what the server rejects as BAD_USER_INPUT.
     */
    private fun wheelchair(ownChair: String, weight: String) = HandicapsCategoryInput(
        "MOBILITY",
        listOf(HandicapSSRInput("WCHR", listOf(SSRValuesInput("OWN_CHAIR", ownChair), SSRValuesInput("WEIGHT", weight)))),
    )

    /**
     * Always the same access token, no refresh token, and a refresh that hands back that same
     * token.
     */
    private object Authorization : ITravelApiAuthorizationProvider {
        override fun getAccessToken() = "token"
        override fun getRefreshToken() = null
        override fun refreshAccessToken(authorizationInError: String) = "token"
    }

    /** The app's API settings pointed at the stand-in server; records the GraphQL operations sent. */
    private class Config(
        private val baseUrl: String,
        private val operations: MutableList<String>,
    ) : ITravelApiConfigProvider {
        override fun getApiKey() = "key"
        override fun getApiSecret() = "secret"
        override fun getTimeoutMillis() = 10_000L
        override fun getWriteTimeoutMillis() = 10_000L
        /**
         * The request body is copied into a buffer to read the operation name, then the original
         * request goes on unchanged.
         */
        override fun getInterceptors() = listOf(Interceptor { chain ->
            val body = okio.Buffer().also { chain.request().body?.writeTo(it) }.readUtf8()
            // Finds the first "operationName" value in the JSON body; a body without one records
            // nothing.
            Regex("\"operationName\":\"(\\w+)\"").find(body)?.let { synchronized(operations) { operations += it.groupValues[1] } }
            chain.proceed(chain.request())
        })
        override fun getNetworkInterceptors() = null
        override fun getBaseUrl() = baseUrl
        override fun getLogger() = null
        override fun getSslConfig() = null
        override fun getHostnameVerifier() = null
        override fun getUserAgent() = "KLM-Android"
        override fun getLocale() = Locale("nl", "NL")
    }
}
