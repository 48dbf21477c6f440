/*
 * Tests AllDestinationViewModel against interface doubles whose answers come from a lambda of
 * method name and arguments, fed one fixed overview of two regions and three destinations. Each
 * test builds a fresh model, and with every dispatcher unconfined its load finishes before the
 * constructor returns, so the flows can be read straight away. The first test checks the arguments
 * the overview request got and the bounds and counts derived from the data. The second toggles
 * themes one after another. Dispatchers.Main is replaced before each test and reset after it.
 */
package com.tornetec.android.totoro.alldestinations

import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.apolloclient.model.alldestinations.DestinationOverviewData
import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireRegion
import com.garneren.mobile.android.apolloclient.model.alldestinations.InspireTheme
import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
import com.garneren.mobile.android.apolloclient.model.common.InspiredDestinationLocation
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.IDeeplinkDataStoreRepository
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationOriginRequest
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationRequest
import com.tornetec.android.totoro.alldestinations.analytics.AllDestinationEventTracking
import com.tornetec.android.totoro.alldestinations.analytics.AllDestinationsGTMEventTracking
import com.tornetec.android.totoro.alldestinations.viewmodel.AllDestinationViewModel
import com.tornetec.android.totoro.test.recording
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * All destinations from an origin (the home page's "all destinations"): the overview loads for the
 * origin the screen was opened with, the filter bounds come from the loaded destinations, and
 * themes narrow the list with AND (a destination must carry every selected theme).
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AllDestinationsJobsTest {

    /**
     * An unconfined test dispatcher runs launched coroutines at once on the calling thread, so
     * assertions read .value without waiting.
     */
    private val dispatcher = UnconfinedTestDispatcher()
    /**
     * Shared by every double that fake builds. Each entry holds a method name and its argument
     * list, and the first test reads the last overview call back from here. JUnit makes a new
     * instance for each test, so the list starts empty every time.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    /**
     * The default answer gives Unit for any call. The reified T picks the interface at the call
     * site.
     */
    private inline fun <reified T> fake(crossinline answer: (String, List<Any?>) -> Any? = { _, _ -> Unit }): T = recording(calls, answer)

    /**
     * id, city code and city name all equal the city, so assertions on ids read as city codes. A
     * null duration label leaves the destination out of totalDestinationCount.
     */
    private fun destination(city: String, price: Double, durationLabel: String?, vararg themes: String) = InspireDestination(
        id = city,
        currency = "EUR",
        price = price,
        displayDurationLabel = durationLabel,
        recommendedDestinationThemeList = themes.toList(),
        inspiredDestinationLocation = InspiredDestinationLocation(cityCode = city, cityName = city)
    )

    /**
     * Prices 120, 300 and 700 give the budget bounds. NCE has beach and city, OSL only city, and
     * BKK only beach with no duration label, so the theme test can tell OR from AND.
     */
    private val overview = DestinationOverviewData(
        id = "overview",
        iataCode = "AMS",
        inspiredThemeList = listOf(InspireTheme("beach", "Beach"), InspireTheme("city", "City")),
        inspiredRegionList = listOf(
            InspireRegion(
                id = "eu", code = "EU", name = "Europe",
                inspiredDestinationList = listOf(
                    destination("NCE", 120.0, "2h", "beach", "city"),
                    destination("OSL", 300.0, "2h", "city")
                )
            ),
            InspireRegion(
                id = "as", code = "AS", name = "Asia",
                inspiredDestinationList = listOf(destination("BKK", 700.0, null, "beach"))
            )
        )
    )

    private fun viewModel(): AllDestinationViewModel {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val firebase = fake<IFirebaseRepository>()
        // Only the overview call returns data. Every other call gets Unit.
        val apollo = fake<IApolloFeatureRepository> { name, _ ->
            if (name == "getDestinationOverview") overview else Unit
        }
        // Any getter answers with its second argument. A getter called with fewer than two
        // arguments would fail on the index.
        val preferences = fake<IPreferenceRepository> { name, args ->
            if (name.startsWith("get")) args[1] else Unit
        }
        // The origin's type and code are asserted as the second and third arguments of the
        // overview call.
        return AllDestinationViewModel(
            AllRecommendedDestinationOriginRequest(AllRecommendedDestinationRequest(code = "AMS", type = "CITY")),
            StringProvider(context),
            fake<IBookingFlowFeatureRepository>(),
            AllDestinationEventTracking(firebase),
            HomepagePreferencesHelper(preferences),
            apollo,
            AllDestinationsGTMEventTracking(firebase),
            object : DispatcherProvider {
                // All three are the same unconfined dispatcher, so IO and default work also runs
                // inline.
                override val mainImmediateDispatcher: CoroutineDispatcher = dispatcher
                override val defaultDispatcher: CoroutineDispatcher = dispatcher
                override val ioDispatcher: CoroutineDispatcher = dispatcher
            },
            fake<IDeeplinkDataStoreRepository>(),
        )
    }

    @Before
    fun setUp() {
        // viewModelScope launches on Main, so this routes them onto the test dispatcher.
        Dispatchers.setMain(dispatcher)
    }

    @After
    fun tearDown() {
        // Reset so later test classes do not inherit the test dispatcher.
        Dispatchers.resetMain()
    }

    @Test
    fun destinationsLoadForTheOpeningOriginWithTheirBudgetBoundsAndCounts() {
        val model = viewModel()
        // The !! fails at once if the load did not finish inside the constructor.
        val data = model.filterDataFlow.value!!

        // Positional: force refresh, origin type, origin code.
        assertEquals(listOf(false, "CITY", "AMS"), calls.last { it.first == "getDestinationOverview" }.second.take(3))
        assertEquals(listOf("Europe", "Asia"), data.allDestinationList.map { it.name })
        // The bounds are the lowest and highest of 120.0, 300.0 and 700.0, as Ints.
        assertEquals(120 to 700, data.minMaxBudget)
        assertEquals("EUR", data.currencyCode)
        // Only destinations with a duration label are counted.
        assertEquals(2, data.totalDestinationCount)
    }

    @Test
    fun themesNarrowTheListAndEverySelectedThemeMustMatch() {
        val model = viewModel()

        // With beach selected, NCE and BKK stay and OSL drops out. Regions keep their order.
        model.toggleTheme(InspireTheme("beach", "Beach"))
        assertEquals(
            listOf("Europe" to listOf("NCE"), "Asia" to listOf("BKK")),
            model.selectedFiltersFlow.value!!.filteredDestinationList.map { region -> region.name to region.inspiredDestinationList.map { it.id } }
        )

        // Beach and city together leave only NCE. Asia then has no match and disappears entirely,
        // so empty regions are omitted.
        model.toggleTheme(InspireTheme("city", "City"))
        assertEquals(
            listOf("Europe" to listOf("NCE")),
            model.selectedFiltersFlow.value!!.filteredDestinationList.map { region -> region.name to region.inspiredDestinationList.map { it.id } }
        )
    }
}
