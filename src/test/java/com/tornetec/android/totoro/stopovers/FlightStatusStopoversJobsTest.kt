/*
 * Checks the stopover choices a flight status route search offers, both through
 * FlightStatusStopoversViewModel and through the searchStopovers list extension. Each test
 * instance starts a StubServer and a global Koin context holding referenceDataModule plus
 * configuration, interceptor, dispatcher and asset bindings. The stopover use case and repository
 * are then read from that context. A reflective ISessionRepository proxy supplies user u1, whose
 * saved stopovers the view model reads. After every test, Koin is stopped and the server closed.
 */
package com.tornetec.android.totoro.stopovers

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_api.StubApiConfig
import com.garneren.mobile.android.checkin_api.StubAuthorization
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.provider.AssetProvider
import com.garneren.mobile.android.cul.flightstatus.FlightStatusPreferenceRepository
import com.garneren.mobile.android.cul.flightstatus.source.FlightStatusSharedPreferences
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.feature.referencedata.data.network.ReferenceDataInterceptor
import com.garneren.mobile.android.feature.referencedata.di.referenceDataModule
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.feature.referencedata.domain.repository.IStopoverRepository
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetStopoverUseCase
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.tornetec.android.totoro.stopovers.extenstions.searchStopovers
import com.tornetec.android.totoro.stopovers.viewmodel.FlightStatusStopoversViewModel
import com.tornetec.android.totoro.test.awaitValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import java.lang.reflect.Proxy

/** Picking a stopover for a flight status route search, against the stand-in reference data. */
@RunWith(RobolectricTestRunner::class)
class FlightStatusStopoversJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()

    /**
     * JUnit makes a new instance for each test, so this runs once per test, after app and server,
     * since initialisers and init blocks run in textual order.
     */
    init {
        val config = StubApiConfig(server.baseUrl)
        startKoin {
            androidContext(app)
            modules(referenceDataModule, module {
                single<ITravelApiConfigProvider> { config }
                single { ReferenceDataInterceptor(get(), StubAuthorization, "test") }
                // Compiles with no overrides, so it relies on the defaults DispatcherProvider
                // itself declares.
                single<DispatcherProvider> { object : DispatcherProvider {} }
                single { AssetProvider(app) }
            })
        }
    }

    @After
    fun stop() {
        // Without this, the next test instance's startKoin fails because a global Koin context is
        // already running.
        stopKoin()
        server.close()
    }

    /** A signed-in user: only the identifier is read. */
    private val session = Proxy.newProxyInstance(
        ISessionRepository::class.java.classLoader, arrayOf(ISessionRepository::class.java)
    ) { _, method, _ -> if (method.name == "getUser") User(identifier = "u1") else null } as ISessionRepository

    /**
     * Starts the load, then idles the main looper until the stopovers value is non-null. The pair
     * holds all stopovers, then the user's last-searched ones.
     */
    private fun loaded(viewModel: FlightStatusStopoversViewModel): Pair<List<Stopover>, List<Stopover>> {
        viewModel.loadStopovers()
        return awaitValue({ "stopovers not loaded" }, { viewModel.stopovers.value }) { it != null }!!
    }

    @Test
    fun theArrivalPickOffersTheDestinationsAndTheUsersLastSearchedArrival() {
        // KoinJavaComponent.get reads the global context started in init, so this only works once
        // that block has run.
        val preferences = FlightStatusPreferenceRepository(
            FlightStatusSharedPreferences(PreferenceRepository(app), get(IGetStopoverUseCase::class.java))
        )
        // the search saved LHR as this user's arrival and AMS as the departure
        preferences.saveStopover("u1", AirportOrStation(code = "LHR"), false)
        preferences.saveStopover("u1", AirportOrStation(code = "AMS"), true)

        val arrival = FlightStatusStopoversViewModel(false, get(IStopoverRepository::class.java), preferences, session)
        val (all, lastSearched) = loaded(arrival)

        // Checks order as well as content: the airports with city code PAR must come in exactly
        // this sequence.
        assertEquals(listOf("CDG", "ORY", "XPG"), all.filter { it.cityCode == "PAR" }.map { it.code })
        // Only LHR comes back, so the departure saved for the same user does not show in the
        // arrival list.
        assertEquals(listOf("LHR"), lastSearched.map { it.code })
    }

    @Test
    fun aThreeLetterQueryPicksTheAirportOfThatCodeAndACityQueryItsAirports() {
        val stopovers = listOf(
            AirportOrStation(code = "CDG", label = "Charles de Gaulle", cityCode = "PAR", cityName = "Paris"),
            AirportOrStation(code = "ORY", label = "Orly", cityCode = "PAR", cityName = "Paris"),
            AirportOrStation(code = "AMS", label = "Schiphol", cityCode = "AMS", cityName = "Amsterdam"),
        )

        // Gives an exact airport match or null, then the filtered list. Lowercase ory still
        // matching ORY shows the code comparison ignores case.
        val (exact, byCode) = stopovers.searchStopovers("ory")
        assertEquals("ORY", exact?.code)
        assertEquals(listOf("ORY"), byCode.map { it.code })

        // Paris matches no code, so the first element is null, while the city name keeps both PAR
        // airports in list order and drops AMS.
        val (none, byCity) = stopovers.searchStopovers("Paris")
        assertNull(none)
        assertEquals(listOf("CDG", "ORY"), byCity.map { it.code })

        // no query leaves the list as it is
        assertEquals(stopovers, stopovers.searchStopovers("").second)
    }
}
