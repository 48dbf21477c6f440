/*
 * Runs AllRecommendedDestinationViewModel over a real InspireRepository, built from an
 * InspireComponent aimed at a StubServer that each test instance starts. Every other dependency is
 * a dynamic proxy. Loading goes over HTTP on the client's own threads, so each test blocks in
 * loaded until the state leaves Loading and, on success, filter data is published. One test checks
 * regions, themes, counts, bounds, a theme filter and the data for opening a destination. The
 * other checks the search list, region and country filters, and an origin that ends in Error.
 */
package com.tornetec.android.totoro.allrecommendeddestination

import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.inspire.InspireRepository
import com.garneren.mobile.android.travelapi.TripTestAuthorization
import com.garneren.mobile.android.travelapi.TripTestConfig
import com.garneren.mobile.android.travelapi.TripTestDynatrace
import com.garneren.mobile.android.travelapi.inspire.InspireComponent
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationOriginRequest
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationRequest
import com.garneren.mobile.android.ui.base.compose.components.selectors.enums.LocationPickerLabelType
import com.tornetec.android.totoro.allrecommendeddestination.analytics.AllRecommendedDestinationEventTracking
import com.tornetec.android.totoro.allrecommendeddestination.state.AllRecommendedDestinationDataState
import com.tornetec.android.totoro.allrecommendeddestination.viewmodel.AllRecommendedDestinationViewModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * All recommended destinations from an origin, through the view model and the real inspire
 * repository against the stand-in server: the regions, countries and themes it answers, then the
 * theme and search filters the screen applies.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AllRecommendedDestinationJobsTest {

    /**
     * Started when the test instance is constructed and closed in tearDown, so each test gets its
     * own server.
     */
    private val server = StubServer().start()
    private val dispatcher = UnconfinedTestDispatcher()

    /**
     * Object methods are answered by identity, so proxies behave in sets and maps. Any get method
     * with two or more arguments returns its second. Every other call returns null, which throws
     * for a method with a primitive return type.
     */
    private inline fun <reified T> fake(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.firstOrNull()
                "toString" -> T::class.java.simpleName
                // preference reads answer their default
                else -> if (method.name.startsWith("get") && args != null && args.size > 1) args[1] else null
            }
        } as T

    /**
     * The origin parameter lets the second test load XXX, for which the server answers no fares.
     */
    private fun viewModel(origin: String): AllRecommendedDestinationViewModel {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Points the component at this test's server with country "NL".
        val component = InspireComponent(context, TripTestConfig(server.baseUrl, "NL"), TripTestAuthorization(), true, TripTestDynatrace())
        return AllRecommendedDestinationViewModel(
            AllRecommendedDestinationOriginRequest(AllRecommendedDestinationRequest(code = origin, type = "CITY")),
            InspireRepository(context, component),
            fake<IBookingFlowFeatureRepository>(),
            AllRecommendedDestinationEventTracking(fake<IFirebaseRepository>()),
            HomepagePreferencesHelper(fake<IPreferenceRepository>()),
            object : DispatcherProvider {
                override val mainImmediateDispatcher: CoroutineDispatcher = dispatcher
                override val defaultDispatcher: CoroutineDispatcher = dispatcher
                override val ioDispatcher: CoroutineDispatcher = dispatcher
            },
        )
    }

    // The answer comes back on the HTTP client's thread: the state turns to Success before the
    // filter data is built, so a success also waits for the filter data.
    private fun AllRecommendedDestinationViewModel.loaded() = runBlocking {
        // The ten-second limit makes a load that never settles fail the test instead of hanging
        // it.
        withTimeout(10_000) {
            // Waits for the first state that is not Loading, either Success or Error.
            val state = allRecommendedDestinationState.first { it !is AllRecommendedDestinationDataState.Loading }
            // The filter data is not kept here; this only waits until it is no longer null.
            if (state is AllRecommendedDestinationDataState.Success) filterData.first { it != null }
            state
        }
    }

    // Dispatchers.Main stays the main looper's: the test runs on the main thread, where the view
    // model's own launches run at once, and setting Main raced the HTTP client's threads.
    @After
    fun tearDown() = server.close()

    @Test
    fun destinationsFromTheOriginLoadByRegionAndAThemeNarrowsThem() {
        val model = viewModel("AMS")
        model.loaded()
        val data = model.filterData.value!!
        assertEquals(
            listOf("Europe" to listOf("Nice", "Barcelona"), "North America" to listOf("New York")),
            data.allDestinationList.map { region -> region.label to region.countries.flatMap { it.destinations }.map { it.label } }
        )
        // The theme order is the one the server answers in.
        assertEquals(listOf("BEACH", "CULTURE", "CITY"), data.themesList.map { it.code })
        // Counts Nice, Barcelona and New York.
        assertEquals(3, data.totalDestinationCount)
        // 99 is Barcelona's price, as the opened data confirms, and 459 is the highest fare.
        assertEquals(99 to 459, data.minMaxBudget)
        // Compares only the hours of the shortest and longest flight, which may be null.
        assertEquals(listOf(2, 9), listOf(data.minMaxFlightDuration.first?.hours, data.minMaxFlightDuration.second?.hours))

        // the screen's theme button publishes the filtered list at once
        model.updateThemeSelection(data.themesList.single { it.code == "CITY" }, true)
        // Read right after the call without waiting, so the filtered list is published
        // synchronously.
        val filtered = model.filterData.value!!
        assertEquals(
            listOf("BCN", "NYC"),
            filtered.filteredDestinationList.flatMap { it.countries }.flatMap { it.destinations }.map { it.code }
        )
        // BCN and NYC, the two destinations that carry CITY.
        assertEquals(2, filtered.filteredDestinationCount)

        // a chosen destination opens the destination page from the origin the list was loaded for
        val barcelona = filtered.filteredDestinationList.first().countries.single().destinations.single()
        val opened = model.getRecommendedDestinationData(barcelona)
        // The price comes back as the string "99.0".
        assertEquals(listOf("AMS", "BCN", "99.0", "EUR"), listOf(opened.originCityCode, opened.destinationCityCode, opened.price, opened.currency))
    }

    @Test
    fun searchNarrowsToARegionOrACountryAndAnOriginWithoutFaresEndsInError() {
        val model = viewModel("AMS")
        model.loaded()
        // Must follow the load, since the list is built from the loaded regions. Regions and
        // countries are mixed and sorted by title.
        model.createSortedSearchList()
        val items = model.sortedSearchList.value
        assertEquals(listOf("Europe", "France", "North America", "Spain", "United States"), items.map { it.title })

        // Picking Spain leaves only the EUR region, holding only ES.
        model.filterDestinationList(items.single { it.itemCode == "ES" }, true)
        assertEquals(
            listOf("EUR" to listOf("ES")),
            model.filterData.value!!.filteredDestinationList.map { region -> region.code to region.countries.map { it.code } }
        )
        // labelType tells the North America region item apart from a country item. Afterwards only
        // NAM remains, so this selection replaced the Spain filter.
        model.filterDestinationList(items.single { it.labelType == LocationPickerLabelType.REGION && it.itemCode == "NAM" }, true)
        assertEquals(listOf("NAM"), model.filterData.value!!.filteredDestinationList.map { it.code })

        // A second model against the same server, with an origin that has no fares.
        val nowhere = viewModel("XXX")
        // On Error, loaded returns without waiting for filter data.
        assertEquals(AllRecommendedDestinationDataState.Error, nowhere.loaded())
        // Filter data stays null when the load fails.
        assertEquals(null, nowhere.filterData.value)
    }
}
