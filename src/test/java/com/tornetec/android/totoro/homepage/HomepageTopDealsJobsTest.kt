/*
 * Checks how HomepageViewModel.getTopDeals chooses the origin for its deals and stores it, and how
 * DealsHolidayOffersSection switches between deals alone, offers alone and tabs. Each test builds
 * the view model through homepageViewModel, with an UnconfinedTestDispatcher also set as Main, a
 * plain map as its preferences and a bestDeals function that names each deal after the origin code
 * it was asked for. The deal that comes back, in the data or on screen, therefore shows which
 * origin was used, and the calls list lets a test read the exact arguments of getBestDeals.
 */
package com.tornetec.android.totoro.homepage

import androidx.test.core.app.ApplicationProvider
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.garneren.mobile.android.apolloclient.model.common.InspiredDestinationLocation
import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers
import com.garneren.mobile.android.travelapi.inspire.internal.enum_.HolidayOfferType
import com.tornetec.android.totoro.homepage.composable.component.common.DealsHolidayOffersSection
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.HolidayOffersData
import com.tornetec.android.totoro.test.recording
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal
import com.garneren.mobile.android.apolloclient.model.enums.OriginType
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataForSearch
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataQueryData
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.homepage.model.HPTopDealsData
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
 * The home page's top deals: the origin the user picks is used for the deals and saved, and
 * without a pick the saved origin comes back before the market's default one.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class HomepageTopDealsJobsTest {

    /**
     * Not a rule by itself: it runs inside the chain below, so that the activity registration
     * happens before it starts.
     */
    private val compose = createComposeRule()

    /**
     * The compose rule hosts its content in a ComponentActivity, which has to resolve in
     * Robolectric's package manager before the rule launches it. The outer resource registers it
     * first, and around() keeps that order.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(context.packageManager)
                .addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }).around(compose)

    /**
     * Unconfined runs each launched coroutine at once in the caller, so getTopDeals has set
     * topDeals by the time it returns. The same dispatcher becomes Main in setUp and every
     * dispatcher of the view model.
     */
    private val dispatcher = UnconfinedTestDispatcher()
    /**
     * Each entry is a method name and its arguments. It is shared by every collaborator made by
     * homepageViewModel, including those made during construction.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * Non-null, so savePreference writes into it and the getters read from it (see
     * homepageViewModel); a test can seed or inspect saved choices directly.
     */
    private val prefs = mutableMapOf<String, Any?>()

    private val amsterdam = SearchItemLocation(code = "AMS", title = "Amsterdam", type = OriginType.CITY)
    private val paris = SearchItemLocation(code = "PAR", title = "Paris", type = OriginType.CITY)
    /**
     * Amsterdam is the market's defaultLocation and Paris the only other location. A picked or
     * saved code must be one of these two to resolve.
     */
    private val dealReferenceData = ReferenceDataForSearch(market = "NL", defaultLocation = amsterdam, locations = listOf(amsterdam, paris))

    /**
     * One deal per code, e.g. "PAR" gives "Lisbon from PAR", so the asserted data and the shown
     * text both name the origin that asked.
     */
    private fun bestDeals(code: String) = listOf(
        BestDeal(id = "deal-$code", price = 99.0, inspiredDestination = InspiredDestinationLocation(cityName = "Lisbon from $code"))
    )

    /**
     * Constructing the view model already loads top deals once, as the second test reads topDeals
     * straight after it.
     */
    private fun viewModel() = homepageViewModel(
        dispatcher, calls, prefs, ReferenceDataQueryData(dealReferenceData = dealReferenceData), bestDeals = this::bestDeals,
    )

    /**
     * viewModelScope runs on Dispatchers.Main.immediate, so Main must point at the test dispatcher
     * before the view model is built.
     */
    @Before
    fun setUp() = Dispatchers.setMain(dispatcher)

    /**
     * Restores Main so the next test starts from a clean Dispatchers state.
     */
    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun pickedOriginGivesItsDealsAndIsSaved() {
        val viewModel = viewModel()
        // Drops the calls made during construction, so single() below sees only the call caused by
        // the pick.
        calls.clear()

        viewModel.getTopDeals(false, AppLocationSearchItem(itemCode = "PAR", itemType = "CITY"), dealReferenceData)

        // Positional: force refresh false, type "CITY" and code "PAR" from the pick, and
        // "ECONOMY", which the test never passes, so the view model supplies the cabin itself.
        assertEquals(listOf(false, "CITY", "PAR", "ECONOMY"), calls.single { it.first == "getBestDeals" }.second.take(4))
        // The picked code "PAR" resolves to the paris location of the reference data and is paired
        // with bestDeals("PAR").
        assertEquals(HPTopDealsData(paris, bestDeals("PAR")), viewModel.topDeals.value)
        // The prefs handler unwraps a PrefString, so the map holds the plain code.
        assertEquals("PAR", prefs["HOMEPAGE_INSPIRATION_TOP_DEALS_ORIGIN_CODE"])

    }

    @Test
    fun withoutPickTheSavedOriginComesBeforeTheDefault() {
        prefs["HOMEPAGE_INSPIRATION_TOP_DEALS_ORIGIN_CODE"] = "PAR"
        prefs["HOMEPAGE_INSPIRATION_TOP_DEALS_ORIGIN_TYPE"] = "CITY"
        val viewModel = viewModel()
        // A saved code and type, with no pick, select Paris over the default Amsterdam at
        // construction.
        assertEquals(paris, viewModel.topDeals.value?.selectedOrigin)

        // With nothing saved and a null pick, the only origin left is the reference data's
        // default, Amsterdam.
        prefs.clear()
        viewModel.getTopDeals(false, null, dealReferenceData)
        assertEquals(HPTopDealsData(amsterdam, bestDeals("AMS")), viewModel.topDeals.value)
    }

    @Test
    fun getInspiredDealsSectionShowsThePickedOriginsDealsAndTabsOnlyWithATitleAndOffers() {
        val viewModel = viewModel()
        viewModel.getTopDeals(false, AppLocationSearchItem(itemCode = "PAR", itemType = "CITY"), dealReferenceData)
        val offers = HolidayOffersData(
            campaignOffers = listOf(HolidayOffers(id = 1, title = "Crete week", type = HolidayOfferType.CAMPAIGN))
        )
        // One state holds title, offers and disabled flag together, so each assignment below
        // recomposes the section with all three changed at once.
        var shown by mutableStateOf(Triple<String?, HolidayOffersData, Boolean>(null, HolidayOffersData(), false))
        compose.setContent {
            AppTheme(darkTheme = false) {
                DealsHolidayOffersSection(
                    homepageViewModel = viewModel,
                    callback = recording<IMainActivityCallback>(calls),
                    dealsTitle = shown.first,
                    holidayOffersTabTitle = "Holiday offers",
                    holidayOffersData = shown.second,
                    isDisabled = shown.third,
                    selectedTabIndex = 0,
                    onSelectOriginClicked = {},
                )
            }
        }

        // No campaign offers: the featured deals alone, with the deal of the picked origin.
        compose.onNodeWithText("Lisbon from PAR").assertIsDisplayed()
        // "Holidays" is a tab label only the tabbed view shows, so its absence means no tabs.
        compose.onNodeWithText("Holidays").assertDoesNotExist()

        // Offers but no deals title: the offers alone, without the tabs.
        shown = Triple(null, offers, false)
        // This text is not in the test data; the section shows it only in its holiday-offers view.
        compose.onNodeWithText("Flight and hotel together").assertIsDisplayed()
        compose.onNodeWithText("Holidays").assertDoesNotExist()

        // Offers with a title while the section is disabled: still the offers alone.
        shown = Triple("variant", offers, true)
        // The disabled flag keeps the tabs away even with a title and offers.
        compose.onNodeWithText("Holidays").assertDoesNotExist()

        // Offers, a title and enabled: the tabbed view of deals and holiday offers.
        shown = Triple("variant", offers, false)
        compose.onNodeWithText("Holidays").assertIsDisplayed()
        compose.onNodeWithText("Deals").assertIsDisplayed()
        // Only checks that the passed tab title is in the semantics tree, not that it is on
        // screen.
        compose.onNodeWithText("Holiday offers").assertExists()
    }
}
