/*
 * Tests AllDealsViewModel with fakes built by `recording`, and tests AllDealsActivity started from
 * StartApplication against StubServer. Each fake appends every call's method name and arguments to
 * `calls` and answers through its lambda. The Apollo fake returns fixed reference data, top deals
 * and zones, and the preference fake keeps a map. Main and every other dispatcher are one
 * UnconfinedTestDispatcher, so the view-model tests read filterData and pendingFilterData directly
 * without waiting. The screen tests open the page by intent or through openLink, poll the compose
 * tree for the server's deals, and read the next started intent.
 */
package com.tornetec.android.totoro.alldeals

import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.apolloclient.model.bestdeals.AllBestDealsData
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDealZone
import com.garneren.mobile.android.apolloclient.model.enums.OriginType
import com.garneren.mobile.android.apolloclient.model.referencedata.CabinClass
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataForSearch
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataQueryData
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.booking.feature.IDeeplinkDataStoreRepository
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.tornetec.android.totoro.alldeals.analytics.AllDealsEventTracking
import com.tornetec.android.totoro.alldeals.analytics.AllDealsGTMEventTracking
import com.tornetec.android.totoro.alldeals.model.AllDealsSelectedOrigin
import com.tornetec.android.totoro.alldeals.model.Origin
import com.tornetec.android.totoro.alldeals.viewmodel.AllDealsViewModel
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.dealdetail.DealDetailActivity
import com.tornetec.android.totoro.dealdetail.model.SelectedDealDetail
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.openLink
import com.tornetec.android.totoro.test.recording
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import java.time.Duration
import org.junit.BeforeClass
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import stubserver.StubServer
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
 * All deals for an origin (the screen the home page's "all deals" opens): the deals load for the
 * market's default origin in economy, zones come sorted by name and deals without a price are
 * dropped; a budget narrower than the loaded prices filters the zones, and removing all filters
 * brings every zone back; the highest-price sort lists the zones' deals most expensive first.
 * AllDealsActivity opened as the home page's deals origin opens it lists the stand-in's deals,
 * each card with its price, and a tapped deal opens its detail. The deals link opens the deals of the link's origin over the
 * home screen.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AllDealsJobsTest {

    /**
     * JUnit runs this once, before any test of the class, so the StartApplication tests find the
     * property already set.
     */
    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            System.setProperty("totoro.baseUrl", StubServer().start().baseUrl)
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * An unconfined test dispatcher starts coroutines eagerly in the caller, so loads that never
     * suspend are done before viewModel() or the update call returns.
     */
    private val dispatcher = UnconfinedTestDispatcher()
    /**
     * Calls are kept in order, so the assertions take the last call to a given method.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    private val amsterdam = SearchItemLocation(code = "AMS", title = "Amsterdam", type = OriginType.CITY)
    private val paris = SearchItemLocation(code = "PAR", title = "Paris", type = OriginType.CITY)

    /**
     * reified lets `recording` build a fake of T; without a lambda, every method answers Unit.
     */
    private inline fun <reified T> fake(crossinline answer: (String, List<Any?>) -> Any? = { _, _ -> Unit }): T = recording(calls, answer)

    /**
     * A null price is a deal without a price, which the view model drops.
     */
    private fun deal(id: String, price: Double?) = BestDeal(id = id, price = price, currency = "EUR")

    private fun viewModel(): AllDealsViewModel {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val stringProvider = StringProvider(context)
        val firebase = fake<IFirebaseRepository>()
        // Answers by method name. The zones come Europe before Asia, so the name sort is visible,
        // and their prices 100, 500 and 900 set the budget range.
        val apollo = fake<IApolloFeatureRepository> { name, _ ->
            when (name) {
                "getReferenceData" -> ReferenceDataQueryData(
                    dealReferenceData = ReferenceDataForSearch(
                        market = "NL",
                        defaultLocation = amsterdam,
                        locations = listOf(amsterdam, paris),
                        cabinsList = listOf(CabinClass("ECONOMY", "Economy"), CabinClass("BUSINESS", "Business"))
                    )
                )
                "getBestDeals" -> listOf(deal("top", 300.0), deal("no-price", null))
                "getAllBestDeals" -> AllBestDealsData(
                    zonesList = listOf(
                        BestDealZone(zoneCode = "EU", zoneName = "Europe", inspiredDealsList = listOf(deal("rome", 100.0), deal("oslo", 500.0))),
                        BestDealZone(zoneCode = "AS", zoneName = "Asia", inspiredDealsList = listOf(deal("tokyo", 900.0)))
                    )
                )
                else -> Unit
            }
        }
        // The preference fake's storage starts empty for each view model, so no setting carries
        // over between tests.
        val prefs = mutableMapOf<String, Any?>()
        val preferences = fake<IPreferenceRepository> { name, args ->
            when {
                // The arguments are (value, key). A PrefString is unwrapped to its value, and any
                // other value is stored as given.
                name == "savePreference" -> { prefs[args[1] as String] = (args[0] as? PreferencesType.PrefString)?.value ?: args[0]; null }
                // Every getter reads (key, default) and returns the default while the key is
                // unset.
                name.startsWith("get") -> prefs[args[0] as String] ?: args[1]
                else -> Unit
            }
        }
        // With an empty origin, the loads go out for the reference data's default location, AMS,
        // as the first test asserts.
        return AllDealsViewModel(
            AllDealsSelectedOrigin(Origin("", "")),
            stringProvider,
            apollo,
            object : DispatcherProvider {
                // All three dispatchers are the same test dispatcher, so main, default and IO work
                // run in one eager order.
                override val mainImmediateDispatcher: CoroutineDispatcher = dispatcher
                override val defaultDispatcher: CoroutineDispatcher = dispatcher
                override val ioDispatcher: CoroutineDispatcher = dispatcher
            },
            HomepagePreferencesHelper(preferences),
            fake<IDeeplinkDataStoreRepository>(),
            AllDealsEventTracking(firebase, AppDateFormatter(stringProvider)),
            AllDealsGTMEventTracking(firebase),
        )
    }

    @Before
    fun setUp() {
        // viewModelScope runs on Dispatchers.Main, so it must point at the test dispatcher before
        // any view model is built.
        Dispatchers.setMain(dispatcher)
    }

    @After
    fun tearDown() {
        // Restores Main after each test, so the swap does not leak into other tests in the same
        // run.
        Dispatchers.resetMain()
    }

    @Test
    fun allDealsLoadForTheDefaultOriginInEconomySortedByZoneWithoutPricelessDeals() {
        val model = viewModel()
        val data = model.filterData.value!!

        // Positional: force refresh, origin type, origin code, cabin.
        assertEquals(listOf(false, "CITY", "AMS", "ECONOMY"), calls.last { it.first == "getAllBestDeals" }.second.take(4))
        assertEquals(listOf(false, "CITY", "AMS", "ECONOMY"), calls.last { it.first == "getBestDeals" }.second.take(4))
        // Asia comes first although the fake returned Europe first.
        assertEquals(listOf("Asia", "Europe"), data.allDealList.map { it.zoneName })
        // The top deal without a price is gone, and only "top" at 300 remains.
        assertEquals(listOf("top"), data.topDealList.map { it.id })
        // Four is the three zone deals (rome, oslo, tokyo) plus the one priced top deal.
        assertEquals(4, data.totalDealsCount)
        // The range spans the zone prices, from rome at 100 to tokyo at 900; the top deal's 300
        // lies inside it.
        assertEquals(100 to 900, data.minMaxBudget)
        assertEquals("ECONOMY", data.selectedCabin?.code)
    }

    @Test
    fun aNarrowerBudgetFiltersTheZonesAndRemovingAllFiltersBringsThemBack() {
        val model = viewModel()

        // The bounds include both ends: rome at 100 and oslo at 500 stay, tokyo at 900 drops, so
        // Asia has no deal left.
        model.updateSelectedBudget(100f, 500f)
        // The budget change shows in pendingFilterData; the reset below is read from filterData.
        val filtered = model.pendingFilterData.value!!
        assertEquals(listOf("Europe"), filtered.filteredAllDealList.map { it.zoneName })
        // The top deal at 300 lies within 100 to 500, so it stays.
        assertEquals(listOf("top"), filtered.filteredTopDealList.map { it.id })
        assertEquals(1, filtered.appliedFiltersCount)

        model.resetAllFilters()
        val reset = model.filterData.value!!
        assertEquals(listOf("Asia", "Europe"), reset.filteredAllDealList.map { it.zoneName })
        // The reset clears the budget to no bounds rather than to the loaded range of 100 to 900.
        assertEquals(null to null, reset.selectedBudget)
        assertEquals(0, reset.appliedFiltersCount)
    }

    @Test
    fun theHighestPriceSortListsTheDealsMostExpensiveFirst() {
        val model = viewModel()

        // The sort option is taken from the pending data's list by its code, and the sort lands in
        // filterData.
        model.updateSortBy(model.pendingFilterData.value!!.sortByList.first { it.code == "highest" })

        val sorted = model.filterData.value!!
        assertEquals(true, sorted.isSortByApplied)
        // The sorted list mixes deals from both zones by price (900, 500, 100) and leaves out the
        // top deal.
        assertEquals(listOf("tokyo", "oslo", "rome"), sorted.sortedDealsList.map { it.id })
    }

    @Test
    // A phone in the Netherlands: the Dutch market's reference data gives the deals' origins.
    @Config(application = StartApplication::class, qualifiers = "en-rNL-w411dp-h1200dp")
    fun theDealsPageListsTheOriginsDealsAndATappedDealOpensItsDetail() {
        // The qualifiers set an English locale in the Netherlands region on a 411 by 1200 dp
        // screen.
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The origin passed here, AMS as AIRPORT, is checked again in the detail's extras below.
        val page = Robolectric.buildActivity(AllDealsActivity::class.java, AllDealsActivity.createIntent(app, "AMS", "AIRPORT")).setup().get()
        // Barcelona comes from the server's deals, so its text shows that the load reached the
        // screen.
        await({ "the deals did not show" }) { compose.onAllNodesWithText("Barcelona", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // The zones' deals follow the featured ones further down the list.
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(hasText("New York", substring = true))
        // The cards ignore taps in the first 800 ms of uptime (their debounce).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // With uptime now past the debounce, this first click on the New York card counts.
        compose.onAllNodesWithText("New York", substring = true).onFirst().performClick()

        // The page's shadow returns the intent it started; if the tap opened nothing, the
        // class-name check fails.
        val detail = shadowOf(page).nextStartedActivity
        assertEquals(DealDetailActivity::class.java.name, detail?.component?.className)
        // The deal id comes from the server's data, and the origin code and type come from the
        // page's intent.
        val deal = detail.getParcelableExtra("ARGS_SELECTED_DEAL", SelectedDealDetail::class.java)!!
        assertEquals(listOf("DL-AMS-JFK-Y", "AMS", "AIRPORT"), listOf(deal.dealId, deal.originCode, deal.originType))
    }

    @Test
    @Config(application = StartApplication::class)
    fun theDealsLinkOpensTheDealsOfItsOrigin() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // openLink returns the intents its link started; the last one is the deals page.
        val deals = openLink(app, "https://link.totoro.example/deals?originCode=AMS&originType=CITY").last()
        assertEquals(AllDealsActivity::class.java.name, deals.component?.className)
        // The origin code in the link's query reaches the page as this extra.
        assertEquals("AMS", deals.getStringExtra("ARGS_ALL_DEALS_ORIGIN_CODE"))
        // Opens the page with the link's intent, to show that it loads the deals for that origin.
        Robolectric.buildActivity(AllDealsActivity::class.java, deals).setup()
        await({ "the deals did not show" }) { compose.onAllNodesWithText("Barcelona", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }

    /** The deals list's cards give their deal's price: Barcelona, a return from Amsterdam, from EUR 99 on the stand-in. */
    @Test
    @Config(application = StartApplication::class)
    fun theDealsListsCardsShowTheirPrices() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val deals = openLink(app, "https://link.totoro.example/deals?originCode=AMS&originType=CITY").last()
        Robolectric.buildActivity(AllDealsActivity::class.java, deals).setup()
        // Polls until some card's text contains the price EUR 99.
        await({ "no card priced EUR 99" }) { compose.onAllNodesWithText("EUR 99", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }
}
