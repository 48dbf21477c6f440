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
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.reservation.model.ReservationsUserState
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.usecase.ContactUsSupportEventParamUseCase
import com.tornetec.android.totoro.homepage.analytics.HPEventParamUseCase
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.analytics.HomepageGTMEventTracking
import com.tornetec.android.totoro.homepage.analytics.usecase.HomepageGTMEventParamUseCase
import com.tornetec.android.totoro.homepage.model.HPTopDealsData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.partners.analytics.usecase.PartnerEventParamUseCase
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.tornetec.android.totoro.util.usecase.SSCOPBannerEventParamUseCase
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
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

    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(context.packageManager)
                .addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }).around(compose)

    private val dispatcher = UnconfinedTestDispatcher()
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val prefs = mutableMapOf<String, Any?>()

    private val amsterdam = SearchItemLocation(code = "AMS", title = "Amsterdam", type = OriginType.CITY)
    private val paris = SearchItemLocation(code = "PAR", title = "Paris", type = OriginType.CITY)
    private val dealReferenceData = ReferenceDataForSearch(market = "NL", defaultLocation = amsterdam, locations = listOf(amsterdam, paris))

    private inline fun <reified T> fake(crossinline answer: (String, List<Any?>) -> Any? = { _, _ -> Unit }): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            val arguments = args?.toList().orEmpty()
            if (method.name != "toString") calls += method.name to arguments
            val answered = answer(method.name, arguments)
            when {
                answered != Unit -> answered
                method.name == "toString" -> T::class.java.simpleName
                method.name == "hashCode" -> System.identityHashCode(proxy)
                method.name == "equals" -> proxy === arguments.firstOrNull()
                StateFlow::class.java.isAssignableFrom(method.returnType) -> MutableStateFlow<Any?>(null)
                SharedFlow::class.java.isAssignableFrom(method.returnType) -> MutableSharedFlow<Any?>()
                Flow::class.java.isAssignableFrom(method.returnType) -> emptyFlow<Any?>()
                method.returnType == Boolean::class.javaPrimitiveType -> false
                method.returnType == Int::class.javaPrimitiveType -> 0
                method.returnType == Long::class.javaPrimitiveType -> 0L
                method.returnType == String::class.java -> ""
                method.returnType == List::class.java -> emptyList<Any?>()
                else -> null
            }
        } as T

    private fun bestDeals(code: String) = listOf(
        BestDeal(id = "deal-$code", price = 99.0, inspiredDestination = InspiredDestinationLocation(cityName = "Lisbon from $code"))
    )

    private fun viewModel(): HomepageViewModel {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val stringProvider = StringProvider(context)
        val dateFormatter = AppDateFormatter(stringProvider)
        val firebase = fake<IFirebaseRepository>()
        val apollo = fake<com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository> { name, args ->
            when (name) {
                "getReferenceData" -> ReferenceDataQueryData(dealReferenceData = dealReferenceData)
                // Positional: force refresh, origin type, origin code, cabin.
                "getBestDeals" -> bestDeals(args[2] as String)
                "getInspireDestinations" -> emptyList<Any>()
                else -> Unit
            }
        }
        val session = fake<com.garneren.mobile.android.cul.session.ISessionRepository> { name, _ ->
            when (name) {
                "getUser" -> User()
                "getUserState" -> MutableStateFlow(User())
                else -> Unit
            }
        }
        val reservations = fake<com.garneren.mobile.android.cul.reservation.IReservationRepository> { name, _ ->
            if (name == "getUserStateFlow") MutableStateFlow(ReservationsUserState()) else Unit
        }
        val features = fake<com.garneren.mobile.android.cul.feature.IFeatureRepository> { name, _ ->
            if (name == "getLastUpdated") MutableStateFlow(0L) else Unit
        }
        val preferences = fake<IPreferenceRepository> { name, args ->
            when {
                name == "savePreference" -> { prefs[args[1] as String] = (args[0] as? PreferencesType.PrefString)?.value ?: args[0]; null }
                name.startsWith("get") -> prefs[args[0] as String] ?: args[1]
                else -> Unit
            }
        }
        val optimizely = fake<com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository>()
        val repository = HomepageRepository(
            context, dateFormatter, session, reservations, fake(), fake(), features, fake(), fake(), fake(),
            fake(), apollo, fake(), fake(), fake(), fake(), fake(), optimizely, dispatcher,
        )
        return HomepageViewModel(
            stringProvider, dateFormatter, features, session, repository, reservations, fake(), fake(), fake(),
            fake(), fake(), fake(), fake(),
            ContactUsSupportEventTracking(firebase, ContactUsSupportEventParamUseCase()),
            HPEventTracking(firebase, HPEventParamUseCase(), SSCOPBannerEventParamUseCase(), CheckinEventParamUseCase()),
            HomepageGTMEventTracking(firebase, HomepageGTMEventParamUseCase()),
            PartnerEventTracking(firebase, PartnerEventParamUseCase()),
            AfPressHelper(fake()), optimizely, apollo, HomepagePreferencesHelper(preferences), fake(),
            FirebasePerformanceTracking(firebase), fake(), fake(),
            object : DispatcherProvider {
                override val mainImmediateDispatcher: CoroutineDispatcher = dispatcher
                override val defaultDispatcher: CoroutineDispatcher = dispatcher
                override val ioDispatcher: CoroutineDispatcher = dispatcher
            },
            fake(),
        )
    }

    @Before
    fun setUp() = Dispatchers.setMain(dispatcher)

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun pickedOriginGivesItsDealsAndIsSaved() {
        val viewModel = viewModel()
        calls.clear()

        viewModel.getTopDeals(false, AppLocationSearchItem(itemCode = "PAR", itemType = "CITY"), dealReferenceData)

        assertEquals(listOf(false, "CITY", "PAR", "ECONOMY"), calls.single { it.first == "getBestDeals" }.second.take(4))
        assertEquals(HPTopDealsData(paris, bestDeals("PAR")), viewModel.topDeals.value)
        assertEquals("PAR", prefs["HOMEPAGE_INSPIRATION_TOP_DEALS_ORIGIN_CODE"])

    }

    @Test
    fun withoutPickTheSavedOriginComesBeforeTheDefault() {
        prefs["HOMEPAGE_INSPIRATION_TOP_DEALS_ORIGIN_CODE"] = "PAR"
        prefs["HOMEPAGE_INSPIRATION_TOP_DEALS_ORIGIN_TYPE"] = "CITY"
        val viewModel = viewModel()
        assertEquals(paris, viewModel.topDeals.value?.selectedOrigin)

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
        var shown by mutableStateOf(Triple<String?, HolidayOffersData, Boolean>(null, HolidayOffersData(), false))
        compose.setContent {
            AppTheme(darkTheme = false) {
                DealsHolidayOffersSection(
                    homepageViewModel = viewModel,
                    callback = fake<IMainActivityCallback>(),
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
        compose.onNodeWithText("Holidays").assertDoesNotExist()

        // Offers but no deals title: the offers alone, without the tabs.
        shown = Triple(null, offers, false)
        compose.onNodeWithText("Flight and hotel together").assertIsDisplayed()
        compose.onNodeWithText("Holidays").assertDoesNotExist()

        // Offers with a title while the section is disabled: still the offers alone.
        shown = Triple("variant", offers, true)
        compose.onNodeWithText("Holidays").assertDoesNotExist()

        // Offers, a title and enabled: the tabbed view of deals and holiday offers.
        shown = Triple("variant", offers, false)
        compose.onNodeWithText("Holidays").assertIsDisplayed()
        compose.onNodeWithText("Deals").assertIsDisplayed()
        compose.onNodeWithText("Holiday offers").assertExists()
    }
}
