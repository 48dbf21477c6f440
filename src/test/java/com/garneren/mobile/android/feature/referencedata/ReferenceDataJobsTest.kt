/*
 * Runs the reference-data feature end to end under Robolectric. start() puts referenceDataModule
 * into a fresh global Koin context aimed at a local StubServer. Each test then calls the update
 * use case for a booking flow and checks what the Room DAO holds and what the repositories and use
 * cases return from it. StubApiConfig records every request path in config.paths, and the tests
 * count those paths to show data is fetched once per market. start() has to run first in every
 * test, before any koin<T>() lookup, and stop() removes Koin and the server so the next test can
 * start them again.
 */
package com.garneren.mobile.android.feature.referencedata

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_api.StubApiConfig
import com.garneren.mobile.android.checkin_api.StubAuthorization
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.provider.AssetProvider
import com.garneren.mobile.android.feature.referencedata.data.db.ReferenceDataDao
import com.garneren.mobile.android.feature.referencedata.data.network.ReferenceDataInterceptor
import com.garneren.mobile.android.feature.referencedata.di.referenceDataModule
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.mobile.android.feature.referencedata.domain.repository.ICommercialCabinRepository
import com.garneren.mobile.android.feature.referencedata.domain.repository.ICountryRepository
import com.garneren.mobile.android.feature.referencedata.domain.repository.IPassengerTypesRepository
import com.garneren.mobile.android.feature.referencedata.domain.repository.IStopoverRepository
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetStopoverUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IUpdateReferenceDataUseCase
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import stubserver.StubResponse
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ReferenceDataJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new instance for each test, so a route added by a failing start never carries
     * into another test.
     */
    private val server = StubServer()
    /**
     * lateinit because it needs server.baseUrl, which is only known once server.start() has run.
     */
    private lateinit var config: StubApiConfig

    /**
     * With failing set, the route is registered before start so the reference-data request gets a
     * 503; the update use case then has to fill Room from the bundled file.
     */
    private fun start(failing: Boolean = false) {
        if (failing) server.route("GET", "/travel/offers/v3/reference-data") { StubResponse(503) }
        server.start()
        config = StubApiConfig(server.baseUrl)
        // startKoin sets the global context that KoinJavaComponent.get reads; calling start twice
        // in one test without stopKoin would throw because Koin is already started.
        startKoin {
            androidContext(app)
            modules(referenceDataModule, module {
                // The same config object is handed out, so a later change to config.country in a
                // test is seen by the module.
                single<ITravelApiConfigProvider> { config }
                single { ReferenceDataInterceptor(get(), StubAuthorization, "test") }
                // An object that overrides nothing takes all of the interface's default
                // dispatchers.
                single<DispatcherProvider> { object : DispatcherProvider {} }
                single { AssetProvider(app) }
            })
        }
    }

    @After
    fun stop() {
        // Koin is stopped before the server closes, and both happen after every test, including
        // tests that fail.
        stopKoin()
        server.close()
    }

    /**
     * Looks the type up in the global Koin context; reified lets callers write koin<T>() without
     * passing a class.
     */
    private inline fun <reified T : Any> koin(): T = get(T::class.java)

    @Test
    fun referenceDataIsFetchedIntoRoomAndServedFromIt() = runBlocking {
        start()
        koin<IUpdateReferenceDataUseCase>().invoke("LEISURE")

        // associateBy keeps only the last row for each code, so a duplicated row would not show up
        // in the key-set check.
        val stored = koin<ReferenceDataDao>().getStopovers("LEISURE").associateBy { it.code }
        // a destination that is also an origin is one row with both flags; a station not offered is left out
        assertEquals(setOf("AMS", "RTM", "CDG", "ORY", "XPG", "LHR"), stored.keys)
        assertTrue(stored.getValue("AMS").isOrigin && stored.getValue("AMS").isDestination && stored.getValue("AMS").isDefault)
        assertTrue(stored.getValue("RTM").isOrigin && !stored.getValue("RTM").isDestination)
        assertEquals("Paris", stored.getValue("XPG").cityName)

        // Called with the flow name, this returns the stopover flagged as default (AMS, labelled
        // Schiphol); the cast narrows the declared return type.
        val default = koin<IStopoverRepository>().getStopoverByCode("LEISURE") as AirportOrStation
        assertEquals("Schiphol", default.label)
        assertEquals(listOf("CDG", "ORY", "XPG"), koin<IStopoverRepository>().getDestinationStopovers("LEISURE").filter { it.cityCode == "PAR" }.map { it.code })
        assertEquals(listOf("Adt", "Yth", "Chd", "Inf"), koin<IPassengerTypesRepository>().getPassengerTypes("LEISURE").map { it.shortLabel })
        assertEquals(listOf("NL", "FR", "GB"), koin<ICountryRepository>().getCountryPairs().map { it.code })
        assertEquals("Premium Comfort", koin<ICommercialCabinRepository>().getCommercialCabins()[1].label)
        // Every read above came from Room: the server was asked only once.
        assertEquals(1, config.paths.size)
    }

    @Test
    fun aDestinationLookupOfACodeOfferedOnlyAsAnOriginFindsNone() = runBlocking {
        start()
        val stopovers = koin<IGetStopoverUseCase>()
        assertEquals("CDG", stopovers.getDestinationStopover("CDG")?.code)
        // RTM is an origin only
        assertNull(stopovers.getDestinationStopover("RTM"))
    }

    @Test
    fun storedDataIsReusedUntilTheMarketChangesThenFetchedAgain() = runBlocking {
        start()
        val update = koin<IUpdateReferenceDataUseCase>()
        update("LEISURE")
        // The second update for the same market reuses the stored data and makes no request, so
        // the count stays 1.
        update("LEISURE")
        assertEquals(1, config.paths.size)

        // Changing the market on the shared config makes the next update fetch again, and the
        // stored row takes the new market.
        config.country = "FR"
        update("LEISURE")
        assertEquals(2, config.paths.size)
        assertEquals("FR", koin<ReferenceDataDao>().getReferenceData("LEISURE")?.market)

        // another booking flow has its own data: corporate bookings offer adults only
        assertEquals(listOf("ADT"), koin<IPassengerTypesRepository>().getPassengerTypes("CORPORATE").map { it.code })
    }

    @Test
    fun aFailingServerFallsBackToTheBundledFile() = runBlocking {
        start(failing = true)
        koin<IUpdateReferenceDataUseCase>().invoke("LEISURE")

        // The bundled file holds one stopover (AMS) and one passenger type labelled Adult.
        // single() fails if more types are returned.
        assertEquals(listOf("AMS"), koin<ReferenceDataDao>().getStopovers("LEISURE").map { it.code })
        assertEquals("Adult", koin<IPassengerTypesRepository>().getPassengerTypes("LEISURE").single().label)
    }
}
